/*
 * Keeps a final reference to the view it is built with, whose interface declares no methods.
 */
package com.renbevia.hcl.commissioning.video;

public final class OnboardingVideoPresenter {
    public final OnboardingVideoView view;

    public OnboardingVideoPresenter(final OnboardingVideoView view) {
        this.view = view;
    }

    public interface OnboardingVideoView {

    }
}
