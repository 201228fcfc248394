/*
 * Collects print and page settings through the PageInfoSetup setters and writes them into a
 * worksheet as SpreadsheetML sheetPr, printOptions, pageMargins, pageSetup and headerFooter
 * elements. Each field starts at a value that means "not set", and the write methods emit an
 * attribute only when its field differs from that value. Setters that range-check log a trace
 * message and keep the old value when the argument is out of range. writeSheetPr raises the
 * fitToPage flag, and writePageSetup writes the fitToHeight and fitToWidth counts that go with it.
 */
package jet.export.excel.imp.xlsx;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.PageInfoSetup;
import jet.export.excel.api.PaperSize;

/**
 * Page setting.
 * 
 * @see Xlsx API for User Guide.
 */
public class PageInfoSetupImp implements PageInfoSetup {

	private boolean printGridlines = false;
	private boolean printGridlinesSet = false;
	private String printerHeader;
	private String printerFooter;
	private boolean landscape = false;
	/**
	 * Lets writePageSetup tell an explicit portrait choice from no choice, since landscape alone
	 * is false in both cases.
	 */
	private boolean orientationSet = false;
	private short fitHeight = 0;
	private short fitWidth = 0;
	private boolean draftPrint = false;
	private boolean noColor = false;
	/**
	 * 1 - 0x7FFF is -32766, and it marks "no first page number"; setPageStart rejects this value
	 * and anything below it, so the marker cannot come from a caller.
	 */
	private short pageStart = 1 - 0x7FFF;
	private byte printCommentFormat = 0;
	private int printDPI = 0;
	private byte printErrorFormat = 0;
	private boolean printOrder = false;
	/**
	 * 9 marks "no scale"; setScale accepts only 10 to 400, so 9 is never stored by a caller and
	 * writePageSetup skips the attribute for it.
	 */
	private short scale = 9;
	/**
	 * -1 marks "no margin"; stored margins are in points, divided by 72 into inches when written.
	 */
	private short footerMargin = -1;
	private short headerMargin = -1;
	private short paperSize = 0;

	public PageInfoSetupImp( ) {

	}

	@Override
	public void setFitHeight( short fitHeight ) {
		// Zero or negative counts are ignored, so 0 keeps meaning "not set" for both writers.
		if ( fitHeight <= 0 || fitHeight > 0x7FFF ) {
			if ( JRLog.isTrace( JRLog.T ) )
				JRLog.trace( JRLog.T,
						"Xlsx API: Invalid parameter " + fitHeight //$NON-NLS-1$
								+ " (PageInfoSetupImp.setFitHeight(short))" ); //$NON-NLS-1$
			return;
		}

		this.fitHeight = fitHeight;
	}

	@Override
	public void setFitWidth( short fitWidth ) {
		if ( fitWidth <= 0 || fitWidth > 0x7FFF ) {
			if ( JRLog.isTrace( JRLog.T ) )
				JRLog.trace( JRLog.T,
						"Xlsx API: Invalid parameter " + fitWidth //$NON-NLS-1$
								+ " (PageInfoSetupImp.setFitWidth(short))" ); //$NON-NLS-1$
			return;
		}

		this.fitWidth = fitWidth;
	}

	@Override
	public void setFooterMargin( short margin ) {
		// 3528 / 72 = 49, so the limit is 49 inches expressed in points.
		if ( margin < 0 || margin > 3528 ) { // 49 inches
			if ( JRLog.isTrace( JRLog.T ) )
				JRLog.trace( JRLog.T,
						"Xlsx API: Invalid parameter " + margin //$NON-NLS-1$
								+ " (PageInfoSetupImp.setFooterMargin(short))" ); //$NON-NLS-1$
			return;
		}
		this.footerMargin = margin;
	}

	@Override
	public void setHeaderMargin( short margin ) {
		if ( margin < 0 || margin > 3528 ) { // 49 inches
			if ( JRLog.isTrace( JRLog.T ) )
				JRLog.trace( JRLog.T,
						"Xlsx API: Invalid parameter " + margin //$NON-NLS-1$
								+ " (PageInfoSetupImp.setHeaderMargin(short))" ); //$NON-NLS-1$
			return;
		}
		this.headerMargin = margin;
	}

	@Override
	public void setIsDraftPrint( boolean draftPrint ) {
		this.draftPrint = draftPrint;
	}

	@Override
	public void setIsLandscape( boolean landscape ) {
		this.landscape = landscape;
		this.orientationSet = true;
	}

	@Override
	public void setIsNoColor( boolean noColor ) {
		this.noColor = noColor;
	}

	@Override
	public void setIsPrintGridlines( boolean value ) {
		this.printGridlines = value;
		this.printGridlinesSet = true;
	}

	@Override
	public void setPageStart( short pageStart ) {
		// Keeps the lower bound strictly above the -32766 marker, so a valid start such as -32765
		// is stored while -32766 leaves the field unchanged.
		if ( pageStart <= 1 - 0x7FFF || pageStart > 0x7FFF ) {
			if ( JRLog.isTrace( JRLog.T ) )
				JRLog.trace( JRLog.T,
						"Xlsx API: Invalid parameter " + pageStart //$NON-NLS-1$
								+ " (PageInfoSetupImp.setPageStart(short))" ); //$NON-NLS-1$
			return;
		}
		this.pageStart = pageStart;
	}

	@Override
	public void setPaperSize( PaperSize paperSize ) {
		this.paperSize = paperSize.getIndex( );
	}

	@Override
	public void setPrintCommentFormat( byte onlyCommentsFormat ) {
		this.printCommentFormat = onlyCommentsFormat;
	}

	@Override
	public void setPrintDPI( int DPI ) {
		if ( DPI <= 0 ) {
			if ( JRLog.isTrace( JRLog.T ) )
				JRLog.trace( JRLog.T,
						"Xlsx API: Invalid parameter " + DPI //$NON-NLS-1$
								+ " (PageInfoSetupImp.setPrintDPI(int))" ); //$NON-NLS-1$
			return;
		}
		this.printDPI = DPI;
	}

	@Override
	public void setPrintErrorFormat( byte printErrorFormat ) {
		this.printErrorFormat = printErrorFormat;
	}

	@Override
	public void setPrintOrder( boolean printOrder ) {
		this.printOrder = printOrder;
	}

	@Override
	public void setPrinterFooter( String footerStr ) {
		printerFooter = footerStr;
	}

	@Override
	public void setPrinterHeader( String headerStr ) {
		printerHeader = headerStr;
	}

	@Override
	public void setScale( short scale ) {
		// Only values from 10 to 400 are stored.
		if ( scale < 10 || scale > 400 ) {
			if ( JRLog.isTrace( JRLog.T ) )
				JRLog.trace( JRLog.T,
						"Xlsx API: Invalid parameter " + scale //$NON-NLS-1$
								+ " (PageInfoSetupImp.setScale(short))" ); //$NON-NLS-1$
			return;
		}
		this.scale = scale;
	}

	void writeSheetPr( XMLStreamWriter xwrt ) throws XMLStreamException {
		// Written only when a fit count was set, so that the fitToHeight and fitToWidth attributes
		// written later have the fitToPage flag they pair with.
		if ( fitHeight != 0 || fitWidth != 0 ) {
			xwrt.writeStartElement( "sheetPr" ); //$NON-NLS-1$
			xwrt.writeEmptyElement( "pageSetUpPr" ); //$NON-NLS-1$
			xwrt.writeAttribute( "fitToPage", "1" ); //$NON-NLS-1$ //$NON-NLS-2$
			xwrt.writeEndElement( );
		}
	}

	void writePageSetup( XMLStreamWriter xwrt ) throws XMLStreamException {
		if ( printGridlinesSet ) {
			xwrt.writeEmptyElement( "printOptions" ); //$NON-NLS-1$

			// By default, the gridlines are not printed.
			xwrt.writeAttribute( "gridLines", printGridlines ? "1" : "0" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Once either margin is set, all six attributes are written: the four side margins get
		// fixed values and an unset header or footer gets 0.3. Example: headerMargin 36 gives 36 /
		// 72 = 0.5.
		if ( headerMargin != -1 || footerMargin != -1 ) {
			xwrt.writeEmptyElement( "pageMargins" ); //$NON-NLS-1$
			xwrt.writeAttribute( "left", "0.7" ); //$NON-NLS-1$ //$NON-NLS-2$
			xwrt.writeAttribute( "top", "0.75" ); //$NON-NLS-1$ //$NON-NLS-2$
			xwrt.writeAttribute( "right", "0.7" ); //$NON-NLS-1$ //$NON-NLS-2$
			xwrt.writeAttribute( "bottom", "0.75" ); //$NON-NLS-1$ //$NON-NLS-2$
			xwrt.writeAttribute( "header", //$NON-NLS-1$
					headerMargin != -1 ? String.valueOf( headerMargin * 1.0 / 72 )
							: "0.3" ); //$NON-NLS-1$
			xwrt.writeAttribute( "footer", //$NON-NLS-1$
					footerMargin != -1 ? String.valueOf( footerMargin * 1.0 / 72 )
							: "0.3" ); //$NON-NLS-1$
		}

		// The pageSetup element is always written, even when none of the attributes below apply.
		xwrt.writeEmptyElement( "pageSetup" ); //$NON-NLS-1$
		if ( orientationSet ) {
			if ( landscape )
				xwrt.writeAttribute( "orientation", "landscape" ); //$NON-NLS-1$ //$NON-NLS-2$
			else
				xwrt.writeAttribute( "orientation", "portrait" ); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if ( fitHeight != 0 )
			xwrt.writeAttribute( "fitToHeight", String.valueOf( fitHeight ) ); //$NON-NLS-1$

		if ( fitWidth != 0 )
			xwrt.writeAttribute( "fitToWidth", String.valueOf( fitWidth ) ); //$NON-NLS-1$

		if ( draftPrint )
			xwrt.writeAttribute( "draft", "1" ); //$NON-NLS-1$ //$NON-NLS-2$

		if ( noColor )
			xwrt.writeAttribute( "blackAndWhite", "1" ); //$NON-NLS-1$ //$NON-NLS-2$

		if ( pageStart != 1 - 0x7FFF ) {
			xwrt.writeAttribute( "firstPageNumber", String.valueOf( pageStart ) ); //$NON-NLS-1$
			xwrt.writeAttribute( "useFirstPageNumber", "1" ); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Code 1 gives atEnd and 2 gives asDisplayed; any other nonzero code writes no attribute.
		if ( printCommentFormat != 0 ) {
			switch ( printCommentFormat ) {
				case 1:
					xwrt.writeAttribute( "cellComments", "atEnd" ); //$NON-NLS-1$ //$NON-NLS-2$
					break;
				case 2:
					xwrt.writeAttribute( "cellComments", "asDisplayed" ); //$NON-NLS-1$ //$NON-NLS-2$
					break;
			}
		}

		if ( printDPI > 0 ) {
			xwrt.writeAttribute( "horizontalDpi", String.valueOf( printDPI ) ); //$NON-NLS-1$
			xwrt.writeAttribute( "verticalDpi", String.valueOf( printDPI ) ); //$NON-NLS-1$
		}

		// Code 1 gives blank, 2 gives dash and 3 gives NA; other nonzero codes write nothing.
		if ( printErrorFormat != 0 ) {
			switch ( printErrorFormat ) {
				case 1:
					xwrt.writeAttribute( "errors", "blank" ); //$NON-NLS-1$ //$NON-NLS-2$
					break;
				case 2:
					xwrt.writeAttribute( "errors", "dash" ); //$NON-NLS-1$ //$NON-NLS-2$
					break;
				case 3:
					xwrt.writeAttribute( "errors", "NA" ); //$NON-NLS-1$ //$NON-NLS-2$
					break;
			}
		}

		if ( printOrder )
			xwrt.writeAttribute( "pageOrder", "overThenDown" ); //$NON-NLS-1$ //$NON-NLS-2$

		if ( scale != 9 )
			xwrt.writeAttribute( "scale", String.valueOf( scale ) ); //$NON-NLS-1$

		// Zero, the default, and negative indexes write no paper size.
		if ( paperSize > 0 )
			xwrt.writeAttribute( "paperSize", String.valueOf( paperSize ) ); //$NON-NLS-1$

		// The header and footer strings are written as given, as the odd-page header and footer.
		if ( printerHeader != null || printerFooter != null ) {
			xwrt.writeStartElement( "headerFooter" ); //$NON-NLS-1$
			if ( printerHeader != null ) {
				xwrt.writeStartElement( "oddHeader" ); //$NON-NLS-1$
				xwrt.writeCharacters( printerHeader );
				xwrt.writeEndElement( );
			}

			if ( printerFooter != null ) {
				xwrt.writeStartElement( "oddFooter" ); //$NON-NLS-1$
				xwrt.writeCharacters( printerFooter );
				xwrt.writeEndElement( );
			}
			xwrt.writeEndElement( );
		}
	}
}
