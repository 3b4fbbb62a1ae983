/*
 * Pages through a list of photo URLs in a ViewPager. Each page is inflated, given the adapter's
 * scale type and filled by Picasso, and its loading indicator is hidden once the image arrives.
 * Setting the URL list or the click listener notifies the pager, and a click on any page reports
 * Unit rather than the page's position.
 */
package com.renrefen.elegance.ui.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.viewpager.widget.PagerAdapter

import com.renrefen.elegance.R
import com.renrefen.elegance.util.OnItemClickListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class CommonPhotoAdapter(
    val context: Context,
    val photoScaleType: ImageView.ScaleType
) : PagerAdapter() {
    var photoUrls = listOf<String>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClickListener: OnItemClickListener<Unit>? = null
        set(value) {
            field = value
            // The listener is read at click time, so pages that were already built use the new one
            // as well.
            notifyDataSetChanged()
        }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_exercise_photo, container, false)

        itemView.findViewById<ImageView>(R.id.imageViewPhoto).scaleType = photoScaleType

        // position runs from zero to getCount minus one; if loading fails, the loading indicator
        // stays visible.
        Picasso.get().load(photoUrls[position])
            .into(
                itemView.findViewById<ImageView>(R.id.imageViewPhoto),
                object : Callback {
                    override fun onSuccess() {
                        itemView.findViewById<ProgressBar>(R.id.loadingIndicator).visibility =
                            View.GONE
                    }

                    override fun onError(e: Exception?) {}
                }
            )

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onItemClickListener?.onItemClick(Unit)
            }
        })

        container.addView(itemView)

        // The returned view is the page's key: isViewFromObject matches it by equality, and
        // destroyItem removes it.
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View?)
    }

    override fun isViewFromObject(view: View, ob: Any): Boolean {
        return view == ob
    }

    override fun getCount() = photoUrls.size
}
