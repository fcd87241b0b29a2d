/*
 * newInstance records the step as an InformationType ordinal plus a step index, and onCreateView
 * looks both up again. It then binds that step's model and starts its Lottie animation. Pages are
 * built on demand by InformationPagerAdapter, which passes positions from 0 up to the step count
 * minus one.
 */
package pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.AnimationBinding
import com.airbnb.lottie.LottieDrawable
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.information.InformationType

/**
 * One page of the information pager: the step's animation, looping, above its title and subtitle.
 * The step is read from the arguments, so a recreated page shows the same step.
 */
class InformationPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = requireArguments()
        // This depends on the enum order staying the same; an ordinal outside values() throws
        // ArrayIndexOutOfBoundsException.
        val type = InformationType.values()[arguments.getInt(ARG_TYPE)]
        // The position must lie within informationSteps, which the pager's count of
        // informationSteps.size ensures.
        val model = type.informationSteps[arguments.getInt(ARG_POSITION)]
        val binding = DataBindingUtil.inflate<AnimationBinding>(inflater, R.layout.fragment_information, container, false)
        binding.setModel(model)
        with(binding.mAnimation) {
            setAnimation(model.animationFile)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
        return binding.root
    }

    companion object {
        /**
         * If these keys change, pages restored from saved arguments find no ints, and getInt
         * returns 0, the first type and first step.
         */
        private const val ARG_TYPE = "informationType"
        private const val ARG_POSITION = "position"

        fun newInstance(type: InformationType, position: Int) = InformationPageFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TYPE, type.ordinal)
                putInt(ARG_POSITION, position)
            }
        }
    }
}
