// Stand-in for the Play-services SDK's clock interface (R8-renamed `time.Clock`): ElapsedTimer only
// holds one, so it declares no members.
package time;

public interface Clock {
}
