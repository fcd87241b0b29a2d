package app.uimodel

import androidx.annotation.StringRes

/**
 * One step of an information pager: a title, a subtitle with an optional bold part
 * ([highlightRes], a piece of the subtitle's text) and the Lottie animation ([animationFile], an
 * asset path) shown above them. The final step of the onboarding carries [isFinal].
 */
data class AnimationModel(
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int,
    @StringRes val highlightRes: Int,
    val animationFile: String,
    val isFinal: Boolean,
)
