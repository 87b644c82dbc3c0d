// Stand-in for the Xiaomi mediation SDK's ad image.
package com.xiaomi.ad.mediation;

public interface MMAdImage {
    String getUrl();
}
