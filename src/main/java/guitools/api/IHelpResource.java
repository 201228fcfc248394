package guitools.api;

/**
 * The source of help pages that an IHelp component shows.
 */
public interface IHelpResource
{
}
