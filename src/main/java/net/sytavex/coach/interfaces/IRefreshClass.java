/*
 * Single-method callback whose implementers decide what refreshClass does.
 */
package net.sytavex.coach.interfaces;

public interface IRefreshClass {

    void refreshClass();

}
