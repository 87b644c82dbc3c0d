// Stand-in for the Xiaomi mediation SDK's reward (a parameter type only).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
