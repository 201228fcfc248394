package jet.exception;

import jet.JRException;

/**
 * One formula that failed to parse; ParseFormulaFailedException gathers them.
 */
public class FormulaSyntaxErrorException extends JRException {
}
