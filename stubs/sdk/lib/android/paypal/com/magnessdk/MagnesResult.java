// Stand-in for the result of PayPal's Magnes device-risk SDK (see MagnesSDK): the client metadata id.
package lib.android.paypal.com.magnessdk;

public final class MagnesResult {
    private final String clientMetaDataId;

    MagnesResult(String clientMetaDataId) {
        this.clientMetaDataId = clientMetaDataId;
    }

    public String getPaypalClientMetaDataId() {
        return clientMetaDataId;
    }
}
