package com.renrefen.elegance.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.renrefen.elegance.util.OnItemClickListener

/**
 * Pages through a PhotoProvider's photos with CommonPhotoAdapter, writes the page shown back to
 * the provider's currentPhotoIndex and moves the PhotoIndicator. The photos' scale type is read
 * from android:scaleType in XML (centerCrop when absent).
 */
class CommonPhotoViewer(context: Context, attributeSet: AttributeSet) : ViewPager(context, attributeSet) {

    private val photoAdapter: CommonPhotoAdapter

    private var photoProvider: PhotoProvider? = null

    private var indicator: PhotoIndicator? = null

    init {
        val a = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.scaleType))
        val scaleTypeIndex = a.getInt(0, ImageView.ScaleType.CENTER_CROP.ordinal)
        a.recycle()
        photoAdapter = CommonPhotoAdapter(context, ImageView.ScaleType.values()[scaleTypeIndex])
        adapter = photoAdapter

        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                photoProvider?.currentPhotoIndex = position
                indicator?.setCurrent(position)
            }
        })
    }

    fun setPhotoProvider(photoProvider: PhotoProvider) {
        // Detached while the pages change, so a page clamped by the new count is not written to
        // either provider.
        this.photoProvider = null
        photoAdapter.photoUrls = photoProvider.getPhotoUrlList()
        this.photoProvider = photoProvider
        updateIndicator()
    }

    fun setIndicator(indicator: PhotoIndicator) {
        this.indicator = indicator
        updateIndicator()
    }

    fun setClickListener(clickListener: OnItemClickListener<Unit>) {
        photoAdapter.onItemClickListener = clickListener
    }

    private fun updateIndicator() {
        indicator?.setPhotoNumber(photoAdapter.count)
        indicator?.setCurrent(currentItem)
    }
}
