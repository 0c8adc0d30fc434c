// Stand-in for an R8-merged SDK helper (`app.measurement.MeasurementRegistry`): the three-part
// string concatenation the auth suppliers' toString uses.
package app.measurement;

public final class MeasurementRegistry {
    private MeasurementRegistry() {}

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
