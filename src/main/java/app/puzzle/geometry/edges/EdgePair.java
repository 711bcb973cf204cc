/*
 * Holds two Side values together as a pair named first and second.
 */
package app.puzzle.geometry.edges;

public class EdgePair {
    public Side     first;
    public Side     second;

    public EdgePair(Side first, Side second) {
        this.first    = first;
        this.second   = second;
    }
}
