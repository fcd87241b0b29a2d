package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevia.hcl.commissioning.information.InformationType

/**
 * One page per step of [informationType], in the order the steps are listed.
 */
class InformationPagerAdapter(fragmentManager: FragmentManager, private val informationType: InformationType) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = informationType.informationSteps.size

    override fun getItem(position: Int): Fragment = InformationPageFragment.newInstance(informationType, position)
}
