/*
 * Contract for every command the factory builds; execute() performs the command's action.
 */
package cg.login.command;

public interface CgCommand {
    void execute();
}
