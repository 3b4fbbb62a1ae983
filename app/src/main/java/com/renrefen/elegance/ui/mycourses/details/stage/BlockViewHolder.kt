/*
 * Fills one RecyclerView row from an IBlock: the exercise number, title and linked text, then one
 * media section (photos, video, document or none), with taps routed to the listeners given to the
 * constructor. setBlock stores the block in a field before calling the show helpers, because the
 * helpers and the click lambdas read that field instead of taking a parameter. The click handlers
 * read the field when a tap happens, so after the holder is rebound they act on the newest block.
 * The video thumbnail's touch handling keeps the last touch action in a field across events.
 */
package com.renrefen.elegance.ui.mycourses.details.stage

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.IBlock
import com.renrefen.elegance.ui.common.CommonPhotoViewer
import com.renrefen.elegance.ui.common.PhotoProvider
import com.renrefen.elegance.util.OnItemClickListener
import com.renrefen.elegance.util.TextViewUtil
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Binds one IBlock into a stage card. Only one media kind is shown per block, chosen by the order
 * of the checks in setBlock.
 */
open class BlockViewHolder(
    view: View,
    val photoClickListener: OnItemClickListener<PhotoProvider>,
    private val videoClickListener: OnItemClickListener<String>,
    private val documentClickListener: OnItemClickListener<String>,
    private val textViewUtil: TextViewUtil
) : RecyclerView.ViewHolder(view) {

    /**
     * Set by setBlock; reading it earlier throws UninitializedPropertyAccessException, so no show
     * helper or tap handler may run before the first bind.
     */
    private lateinit var block: IBlock
    /**
     * Last MotionEvent action seen on the video thumbnail; it is null until the first touch and is
     * not cleared when the holder is rebound.
     */
    private var lastVideoViewTouchEvent: Int? = null

    /**
     * The ordinal is zero-based and shown one higher, so 0 is displayed as "1.". Because of the
     * order of the when checks, a block with photos shows only photos even if it also has a video
     * or document.
     */
    open fun setBlock(ordinal: Int, block: IBlock) {
        itemView.findViewById<TextView>(R.id.textViewExerciseNumber).text = "${ordinal + 1}."
        itemView.findViewById<TextView>(R.id.textViewExerciseTitle).text = block.iTitle
        // The movement method is set on every bind so that links added by setTextWithLinks can be
        // tapped.
        itemView.findViewById<TextView>(R.id.textViewExerciseText).movementMethod = LinkMovementMethod.getInstance()
        if (!block.iText.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.textViewExerciseText).let {
                textViewUtil.setTextWithLinks(it, block.iText)
            }
        }
        // This must come before the when, since showPhotos, showVideo and showDocument all read
        // this field.
        this.block = block
        when {
            block.hasIPhotos() -> {
                showPhotos()
                itemView.findViewById<Group>(R.id.groupPhotos).visibility = View.VISIBLE
                itemView.findViewById<CardView>(R.id.cardViewDocument).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imageViewVideoThumbnail).visibility = View.GONE
            }
            block.hasIVideo() -> {
                itemView.findViewById<Group>(R.id.groupVideo).visibility = View.VISIBLE
                showVideo()
                itemView.findViewById<Group>(R.id.groupPhotos).visibility = View.GONE
                itemView.findViewById<CardView>(R.id.cardViewDocument).visibility = View.GONE
            }
            block.hasIDocument() -> {
                itemView.findViewById<CardView>(R.id.cardViewDocument).visibility = View.VISIBLE
                // showDocument runs only when a document URL exists, but the card is made visible
                // either way.
                block.iDocumentUrl?.let { showDocument() }
                itemView.findViewById<Group>(R.id.groupPhotos).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imageViewVideoThumbnail).visibility = View.GONE
            }
            else -> {
                itemView.findViewById<Group>(R.id.groupPhotos).visibility = View.GONE
                itemView.findViewById<CardView>(R.id.cardViewDocument).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.imageViewVideoThumbnail).visibility = View.GONE
            }
        }
    }

    private fun showDocument() {
        itemView.findViewById<TextView>(R.id.textViewDocumentName).text = block.iTitle
        block.iDocumentUrl?.let { url ->
            when {
                // Matching ignores case, so "file.PDF" shows "PDF". "xls" is checked before
                // "xlsx", but a URL ending in "xlsx" does not end in "xls", so it reaches the next
                // check; both labels read "XLS". Any other ending falls back to "PDF".
                url.endsWith("pdf", true) -> itemView.findViewById<TextView>(
                    R.id.textViewDocumentType
                ).text = "PDF"
                url.endsWith("xls", true) -> itemView.findViewById<TextView>(
                    R.id.textViewDocumentType
                ).text = "XLS"
                url.endsWith("xlsx", true) -> itemView.findViewById<TextView>(
                    R.id.textViewDocumentType
                ).text = "XLS"
                url.endsWith("doc", true) -> itemView.findViewById<TextView>(
                    R.id.textViewDocumentType
                ).text = "DOC"
                url.endsWith("docx", true) -> itemView.findViewById<TextView>(
                    R.id.textViewDocumentType
                ).text = "DOC"
                else -> itemView.findViewById<TextView>(R.id.textViewDocumentType).text = "PDF"
            }
            // The lambda captures the URL from this bind.
            itemView.findViewById<CardView>(R.id.cardViewDocument).setOnClickListener {
                documentClickListener.onItemClick(
                    url
                )
            }
        }
    }

    private fun showPhotos() {
        // The indicator view is attached to the viewer before the photo provider is set.
        itemView.findViewById<CommonPhotoViewer>(R.id.photoViewer).setIndicator(
            itemView.findViewById(R.id.photoIndicator)
        )
        itemView.findViewById<CommonPhotoViewer>(R.id.photoViewer)
            .setClickListener(object : OnItemClickListener<Unit> {
                override fun onItemClick(item: Unit) {
                    // The block itself is passed as the PhotoProvider, read from the field at tap
                    // time.
                    photoClickListener.onItemClick(block)
                }
            })
        itemView.findViewById<CommonPhotoViewer>(R.id.photoViewer).setPhotoProvider(block)
        // Restores the photo position stored on the block, so a rebound row opens on the same
        // photo.
        itemView.findViewById<CommonPhotoViewer>(R.id.photoViewer)
            .setCurrentItem(block.currentPhotoIndex)
    }

    /**
     * Reads the block when tapped and does nothing if the block has no video URL.
     */
    private val onVideoClick = {
        block.iVideoUrl?.let { videoClickListener.onItemClick(it) }
    }

    private fun showVideo() {
        // With no thumbnail URL nothing is loaded, and the placeholder keeps whatever visibility
        // it already had.
        block.iVideoThumbnailUrl?.let { url ->
            Picasso.get().load(url).into(itemView.findViewById<ImageView>(
                    R.id.imageViewVideoThumbnail
                ), object : Callback {
                    override fun onSuccess() {
                        itemView.findViewById<View>(R.id.viewThumbnailPlaceholder).visibility =
                            View.GONE
                    }

                    // A failed load shows the placeholder view.
                    override fun onError(e: Exception?) {
                        itemView.findViewById<View>(R.id.viewThumbnailPlaceholder).visibility =
                            View.VISIBLE
                    }
                })
        }

        // A tap counts only when the up event directly follows a down event
        itemView.findViewById<ImageView>(R.id.imageViewVideoThumbnail)

            .setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    // Example: DOWN then UP fires onVideoClick; DOWN, MOVE, UP does not, because
                    // the stored action before UP is MOVE.
                    if (event.action == MotionEvent.ACTION_UP) {
                        lastVideoViewTouchEvent?.let { lastEvent ->
                            if (lastEvent == MotionEvent.ACTION_DOWN) {
                                onVideoClick()
                            }
                        }
                    }
                    // The action is recorded after the check, so the check sees the previous event
                    // and not this one.
                    lastVideoViewTouchEvent = event.action
                    // Returning true consumes every event, including DOWN, so the view keeps
                    // getting the rest of the gesture.
                    return true
                }
            })
        // The play icon uses an ordinary click listener, so it needs none of the touch tracking
        // above.
        itemView.findViewById<ImageView>(R.id.imageViewIconPlay)
            .setOnClickListener { onVideoClick() }
    }

}
