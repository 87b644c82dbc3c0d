package ad.manager;

/** Where a shown ad sits: in the banner strip or elsewhere. */
public enum AdSource {
    BANNER, OTHER
}
