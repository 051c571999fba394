/*
 * Shows a fixed list of service items in a RecyclerView, each row inflated from OwnerGridBinding
 * with a name and an icon. bind picks the icon by item type. Web-type items load imgUrl through
 * Glide once the icon view has laid out and its width is known, and IN_APP items show a local
 * resource. Taps on the row, icon or text all go to listener with the item and its adapter
 * position.
 */
package app.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OwnerGridBinding
import com.bumptech.glide.Glide
import com.tortafen.model.owner.OwnerServiceGridItem
import com.tortafen.model.owner.OwnerServiceType
import com.tortafen.naviking.telemetrics.R

class HighwayListAdapter(
    context: Context,
    private val itemListService: List<OwnerServiceGridItem>
) : RecyclerView.Adapter<HighwayListAdapter.ItemViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: OwnerServiceGridItem, position: Int)
    }

    // Reports the view's width once, after its first layout pass.
    private class GlobalLayoutOnceListener(
        private val view: View, private val callback: (Int) -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Removing itself before the callback makes it fire once, even though global layout runs
         * on every layout pass.
         */
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback.invoke(view.width)
        }
    }

    inner class ItemViewHolder(
        private val binding: OwnerGridBinding,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * All three views share this handler, so a tap on the icon or the text is reported the
         * same way as a tap on the row.
         */
        init {
            itemView.setOnClickListener(this)
            binding.gridIcon.setOnClickListener(this)
            binding.gridText.setOnClickListener(this)
        }

        private fun loadGridIcon(
            imageUrl: String,
            sizePixels: Int
        ) {
            loadIconImage(binding.gridIcon, imageUrl, sizePixels)
        }

        fun bind(itemService: OwnerServiceGridItem) {
            binding.gridText.text = itemService.name
            // Rows are recycled, so the old Glide request and drawable are cleared first;
            // otherwise a previous item's image could show in this row.
            Glide.with(binding.gridIcon).clear(binding.gridIcon)
            binding.gridIcon.setImageDrawable(null)

            when (itemService.type) {
                OwnerServiceType.OUTER_IGNORE_PROMPT, OwnerServiceType.OPEN_WEB_INNER, OwnerServiceType.OPEN_WEB_OUTER -> {
                    // With no image URL, bind returns here and leaves gridIcon empty.
                    val url = itemService.imgUrl ?: return
                    // The URL load waits for layout so the icon's width can be used as the
                    // requested size.
                    onLayoutReady(binding.gridIcon) { loadGridIcon(url, it) }
                }

                OwnerServiceType.IN_APP -> {
                    // An IN_APP item with no iconResId stops here and leaves the icon empty.
                    val iconRes = itemService.iconResId ?: return
                    binding.gridIcon.setImageResource(iconRes)
                }
            }
        }

        override fun onClick(view: View) {
            // Looks up the item at the holder's current position. With no listener set, the tap
            // does nothing.
            val item = itemListService[adapterPosition]
            listener?.onItemClick(item, adapterPosition)
        }
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * Reassigned on each onCreateViewHolder, so it holds the most recently inflated row, not any
     * particular one.
     */
    private lateinit var binding: OwnerGridBinding

    var listener: OnItemClickListener? = null

    override fun getItemCount(): Int = itemListService.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        binding = OwnerGridBinding.inflate(inflater)
        return ItemViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder, position: Int
    ) {
        holder.bind(itemListService[position])
    }

    private fun loadIconImage(
        imageView: ImageView, imageUrl: String,
        sizePixels: Int
    ) {
        // override with one value asks Glide for a square target, so a 96px-wide icon view gets a
        // 96×96 image. The placeholder shows until the image loads.
        Glide.with(binding.gridIcon).load(imageUrl).override(sizePixels)
            .placeholder(R.drawable.icon_coupon_coupon)
            .into(imageView)
    }

    private fun onLayoutReady(
        view: View, callback: (Int) -> Unit
    ) {
        val listener = GlobalLayoutOnceListener(view, callback)
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
}
