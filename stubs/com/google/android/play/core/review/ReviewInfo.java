package com.google.android.play.core.review;

/** Stand-in for Play Core (the Play Store's in-app review service, not served here): a review flow's token. */
public class ReviewInfo {
}
