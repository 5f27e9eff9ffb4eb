/*
 * Generic interface with three parameter types and a result type; it declares no methods.
 */
package app.function;

public interface Function4<P1, P2, P3, R>
{
}
