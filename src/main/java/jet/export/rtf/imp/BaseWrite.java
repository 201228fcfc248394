/*
 * An abstract WriteTool subclass that declares nothing of its own.
 */
package jet.export.rtf.imp;

abstract class BaseWrite extends WriteTool {
}
