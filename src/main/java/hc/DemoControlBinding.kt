package hc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.tortafen.naviking.telemetrics.R

/** Views of map_group_demo_control: the demo playback buttons, the seek bar and the group that shows or hides them together. */
class DemoControlBinding private constructor(
    private val rootView: View,
    val groupDemoBar: Group,
    val btnDemoShow: Button,
    val btnDemoHide: Button,
    val btnDemoPlay: Button,
    val btnDemoPrevious: Button,
    val btnDemoNext: Button,
    val btnDemoStop: Button,
    val seekBarDemo: SeekBar,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DemoControlBinding {
            val view = inflater.inflate(R.layout.map_group_demo_control, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): DemoControlBinding = DemoControlBinding(
            view,
            view.findViewById(R.id.groupDemoBar),
            view.findViewById(R.id.btnDemoShow),
            view.findViewById(R.id.btnDemoHide),
            view.findViewById(R.id.btnDemoPlay),
            view.findViewById(R.id.btnDemoPrevious),
            view.findViewById(R.id.btnDemoNext),
            view.findViewById(R.id.btnDemoStop),
            view.findViewById(R.id.seekBarDemo),
        )
    }
}
