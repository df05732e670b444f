// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.reward;

/** The reward a watched video earns (the app only receives it; none is ever earned here). */
public interface RewardItem {
}
