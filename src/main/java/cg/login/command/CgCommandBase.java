/*
 * Keeps the raw event data string given at construction, which is null for EmptyCgCommand.
 */
package cg.login.command;

public abstract class CgCommandBase implements CgCommand {
    protected String data;

    public CgCommandBase(String data) {
        this.data = data;
    }
}
