package jet.cs;

/**
 * The editor of a custom task's settings, registered with CustomTaskManager for the task's class.
 */
public interface CustomTaskEditor
{
}
