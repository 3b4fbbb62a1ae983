/*
 * Fills one course row with the title, a description whose trailing postfix is tinted with the
 * main app color, a stage count and the buy button, then loads the header photo with Picasso. The
 * placeholder stays visible until the load succeeds. Only then does onPhotoLoaded show or hide the
 * free-period label and hide the placeholder. Clicks on the row and on the buy button pass the
 * bound course to their listeners.
 */
package com.renrefen.elegance.ui.courses.list

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrefen.elegance.R
import com.renrefen.elegance.data.model.Course
import com.renrefen.elegance.util.DayPluralUtil
import com.renrefen.elegance.util.OnItemClickListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.item_course.view.*

class CourseViewHolder(
    view: View,
    val listener: OnItemClickListener<Course>?,
    val buyClickListener: OnItemClickListener<Course>?
) : RecyclerView.ViewHolder(view) {

    // Set by setData and read by onPhotoLoaded when the Picasso callback fires.
    lateinit var course: Course

    fun setData(course: Course) {
        this.course = course

        itemView.textViewTitle.text = course.title
        val resources = itemView.resources
        val detailsPostfix = resources.getString(R.string.fragment_courses_item_description_details_postfix)
        val description = "${course.shortDescription} $detailsPostfix"
        val spannable = SpannableString(description)
        // The span covers only the postfix. For shortDescription "Abc" and postfix "more",
        // description is "Abc more" (length 8), so indexes 4 to 8 are colored.
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.appColorMain)),
            description.length - detailsPostfix.length,
            description.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        itemView.textViewDescription.text = spannable
        itemView.textViewDuration.text = "${course.durationInStages} ${DayPluralUtil.getStagePlural(course.durationInStages)}"

        // The price text is chosen here, but the next two lines hide both it and its divider.
        itemView.textViewPrice.text = if (course.isFree) resources.getString(R.string.common_free) else resources.getString(R.string.common_price, course.price)
        itemView.divider.visibility = View.GONE
        itemView.textViewPrice.visibility = View.GONE

        itemView.setOnClickListener { listener?.onItemClick(course) }

        itemView.buttonBuy.setOnClickListener { buyClickListener?.onItemClick(course) }

        itemView.imageViewPhotPlaceholder.visibility = View.VISIBLE

        Picasso.get()
            .load(course.image)
            .into(itemView.photoHeader, object : Callback {
                override fun onSuccess() {
                    onPhotoLoaded()
                }

                // A failed load leaves the placeholder visible and the free-period label
                // unchanged.
                override fun onError(e: Exception?) {

                }
            })

        itemView.buttonBuy.text = resources.getString(R.string.common_start)
    }

    private fun onPhotoLoaded() {
        // Null and zero both hide the label. For 3 free stages, the label gets 3 and the word from
        // DayPluralUtil.
        if (course.freeStagesCount == null || course.freeStagesCount == 0) {
            itemView.textViewFreePeriod.visibility = View.GONE
        } else {
            itemView.textViewFreePeriod.visibility = View.VISIBLE
            val dayPlural = DayPluralUtil.getStagePlural(course.freeStagesCount!!)
            itemView.textViewFreePeriod.text = itemView.resources.getString(R.string.fragment_courses_list_try_free, course.freeStagesCount!!, dayPlural)
        }

        itemView.imageViewPhotPlaceholder.visibility = View.GONE
    }

}
