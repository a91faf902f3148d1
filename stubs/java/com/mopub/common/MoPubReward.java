// Stand-in for the MoPub SDK: the reward of a completed rewarded video. Not the real library.
package com.mopub.common;

public class MoPubReward {
}
