// Stand-in for the SDK's R8-renamed value sink (`app.source.Source`): where app.loader.PageLoadLambda's
// collected flow values go, one send per value.
package app.source

interface Source {
    suspend fun send(element: Any?)
}
