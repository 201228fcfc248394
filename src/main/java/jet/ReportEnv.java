package jet;

/**
 * The environment of the report engine: Env's paths and settings, and the build number.
 */
public class ReportEnv extends Env {
    /** The build of the result file format this library reads. */
    public static final int BuildNumber = 1;
}
