/*
 * Works out, once per chart type code, which condition options apply, and exposes them as six
 * boolean flags. The constructor passes the code to configure, which uses ChartTypeInfo to split
 * it into primary type, sub type and effect, then sets the flags in nested switches. The getters
 * only return those results. Every flag starts false, so a primary type the switch does not name,
 * such as 5, leaves every option off.
 */
package chart.util;

import chart.data.ChartTypeInfo;

public class ChartConditionInfos
{
    /**
     * The flags are package-private, so code in the same package can also change them after
     * construction; each stays false until configure sets it.
     */
    boolean singleFill;
    boolean multipleFill;
    boolean numberFormat;
    boolean advance;
    boolean percentFormat;
    boolean useQuery;

    /**
     * Configuration happens only here, so the flags reflect the type code given at construction.
     */
    public ChartConditionInfos( int typeCode )
    {
        configure( typeCode );
    }

    // Sets the available condition options from the primary type, sub type and effect encoded in the type code
    void configure( int typeCode )
    {
        int primType = ChartTypeInfo.getPrimType( typeCode );
        int subType = ChartTypeInfo.getSubType( typeCode );
        // An effect of 0 counts as the normal variant. Any other effect takes the non-normal
        // branch for primary types 0, 1 and 2, while types 3, 4 and 19 ignore the effect.
        boolean isNormal = ChartTypeInfo.getEffect( typeCode ) == 0;
        switch( primType )
        {
            case 0:
            case 1:
                // This is set before the sub type switch, so a sub type not listed there, such as
                // 1024, still ends with single fill on and every other flag false.
                singleFill = true;
                if( isNormal )
                {
                    switch( subType )
                    {
                        case 0:
                            singleFill = true;
                            multipleFill = false;
                            numberFormat = true;
                            percentFormat = true;
                            useQuery = true;
                            advance = true;
                            break;
                        case 256:
                            singleFill = true;
                            multipleFill = false;
                            numberFormat = true;
                            percentFormat = true;
                            useQuery = true;
                            advance = true;
                            break;
                        // Sub type 512 allows multiple fill but drops percent format; sub types 0
                        // and 256 get identical settings.
                        case 512:
                            singleFill = true;
                            multipleFill = true;
                            numberFormat = true;
                            percentFormat = false;
                            useQuery = true;
                            advance = true;
                            break;
                    }
                }
                else
                {
                    // With a non-zero effect, sub type 0 loses percent format, unlike the normal
                    // case, and 768 becomes valid with the same flags as 512.
                    switch( subType )
                    {
                        case 0:
                            singleFill = true;
                            multipleFill = false;
                            numberFormat = true;
                            percentFormat = false;
                            useQuery = true;
                            advance = true;
                            break;
                        case 256:
                            singleFill = true;
                            multipleFill = false;
                            numberFormat = true;
                            percentFormat = true;
                            useQuery = true;
                            advance = true;
                            break;
                        case 512:
                            singleFill = true;
                            multipleFill = true;
                            numberFormat = true;
                            percentFormat = false;
                            useQuery = true;
                            advance = true;
                            break;
                        case 768:
                            singleFill = true;
                            multipleFill = true;
                            numberFormat = true;
                            percentFormat = false;
                            useQuery = true;
                            advance = true;
                            break;
                    }
                }
                break;
            case 2:
                if( isNormal )
                {
                    singleFill = true;
                    multipleFill = false;
                    numberFormat = true;
                    percentFormat = true;
                    useQuery = true;
                    advance = true;
                    // This starts from the full normal set, and only sub type 512 then switches
                    // percent format off.
                    switch( subType )
                    {
                        case 512:
                            percentFormat = false;
                            break;
                    }
                }
                else
                {
                    // A non-normal effect turns single fill off for every sub type. Multiple fill
                    // stays off and the other four options stay on.
                    singleFill = false;
                    multipleFill = false;
                    numberFormat = true;
                    percentFormat = true;
                    useQuery = true;
                    advance = true;
                }
                break;
            case 3:
                // Type 3 never enables query or advanced options; only sub type 768 swaps percent
                // format for multiple fill.
                switch( subType )
                {
                    case 768:
                        singleFill = false;
                        multipleFill = true;
                        numberFormat = true;
                        percentFormat = false;
                        useQuery = false;
                        advance = false;
                        break;
                    default:
                        singleFill = false;
                        multipleFill = false;
                        numberFormat = true;
                        percentFormat = true;
                        useQuery = false;
                        advance = false;
                        break;
                }
                break;
            case 4:
                singleFill = true;
                multipleFill = false;
                numberFormat = true;
                percentFormat = true;
                useQuery = true;
                advance = true;
                break;
            // The same as type 4 except that percent format stays off.
            case 19:
                singleFill = true;
                multipleFill = false;
                numberFormat = true;
                percentFormat = false;
                useQuery = true;
                advance = true;
                break;
        }
    }

    /**
     * The getters only read the flags; none recomputes them from the type code.
     */
    public boolean isSingleFill()
    {
        return singleFill;
    }

    public boolean isMultipleFill()
    {
        return multipleFill;
    }

    public boolean isNumberFormat()
    {
        return numberFormat;
    }

    public boolean isPercentFormat()
    {
        return percentFormat;
    }

    public boolean isAdvance()
    {
        return advance;
    }

    public boolean isUseQuery()
    {
        return useQuery;
    }
}
