/*
 * Empty interface that declares no methods.
 */
package net.sytavex.coach.utils;

public interface IResultTime {
}
