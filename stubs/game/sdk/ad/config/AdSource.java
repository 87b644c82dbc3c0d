// Stands in for the ad SDK's source config entry.
package game.sdk.ad.config;

public class AdSource {
    public int bannerType;

    public int getBannerType() {
        return bannerType;
    }
}
