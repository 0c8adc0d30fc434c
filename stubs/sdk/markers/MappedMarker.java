// Stand-in for the Kotlin runtime's marker of collection types mapped to Java (KMappedMarker),
// R8-renamed `markers.MappedMarker`: an empty marker interface.
package markers;

public interface MappedMarker {
}
