/*
 * Shows one achievement (a Category) in a bottom sheet whose layout depends on a sheet type
 * string: "detail", "game_over" or anything else. newInstance packs the request key, achievement
 * and type into arguments, and onCreate reads them back with fallbacks. onViewCreated binds the
 * views and wires the buttons, and onStart sizes and expands the sheet. Most buttons post an
 * action string plus the achievement's chatHistoryCycle as a fragment result under the request
 * key, then dismiss. Read-history and share go to the host activity instead when it implements
 * SheetActionListener.
 */
package app.achievement.sheet

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.chat.model.Category
import app.profile.ProfilePresenterImpl
import app.util.dpToPx
import app.util.loadDrawable
import app.util.setVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralvedex.salahsambung2.R
import com.ralvedex.salahsambung2.profiledetail.ProfileDetailActivity

class AchievementDetailSheet : BottomSheetDialogFragment() {

  /**
   * Key for the fragment result; empty if the argument is missing.
   */
  private lateinit var requestKey: String
  private lateinit var achievement: Category
  /**
   * "detail" unless another type was passed; it drives visibility, header size and sheet height.
   */
  private lateinit var type: String

  // Host activity may handle read-history and share itself instead of a fragment result
  private var listener: SheetActionListener? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Stays null when the host activity does not implement SheetActionListener, so the
    // fragment-result path is used.
    listener = activity as? SheetActionListener
  }

  companion object {
    fun newInstance(requestKey: String, achievement: Category?, sheetType: String?) =
        AchievementDetailSheet().apply {
          arguments = Bundle().apply {
            putString("REQUEST_KEY", requestKey)
            putSerializable("key_achievement", achievement)
            putString("key_sheet_type", sheetType)
          }
        }
  }

  /**
   * Posts the result before dismissing, so the listener registered under requestKey receives the
   * action and the achievement's history cycle.
   */
  private fun sendActionAndDismiss(action: String) {
    setFragmentResult(requestKey, bundleOf(
        Pair("key_action", action),
        Pair("key_history_cycle", achievement.chatHistoryCycle))
    )
    dismiss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.ColoredBottomSheetDialog)
    // If there are no arguments, the lateinit fields stay unset and later reads throw, so the
    // sheet must be built through newInstance.
    arguments?.let {
      requestKey = it.getString("REQUEST_KEY", "")
      // A missing or non-Category value falls back to an empty Category().
      achievement = it.getSerializable("key_achievement") as? Category ?: Category()
      // A null sheetType from newInstance also ends up as "detail", since getString returns the
      // default for a null value.
      type = it.getString("key_sheet_type", "detail") ?: "detail"
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ) = inflater.inflate(R.layout.fragment_achievement_detail, container, false)

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()

    // A game-over sheet leaves a 200 dp gap above it and the others 100 dp; if dpToPx gives 200 px
    // on a 2000 px tall display, the sheet gets 1800 px.
    val sheetTopOffset = if (type == "game_over") 200 else 100
    val sheetTopMargin = sheetTopOffset.dpToPx()

    val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)

    val displayMetrics = DisplayMetrics()
    val display = activity?.windowManager?.defaultDisplay
    display?.getMetrics(displayMetrics)
    val displayHeight = displayMetrics.heightPixels
    bottomSheet?.layoutParams?.height = displayHeight - sheetTopMargin
    // Deferred until the view is attached, so its parent already carries the CoordinatorLayout
    // params that hold the BottomSheetBehavior.
    view?.post {
      val parentView = view?.parent as? View
      val params = parentView?.layoutParams
      val behaviour = (params as? CoordinatorLayout.LayoutParams)?.behavior as?
          BottomSheetBehavior<*>
      behaviour?.state = BottomSheetBehavior.STATE_EXPANDED
      behaviour?.peekHeight = 75.dpToPx()
      // Not hideable, so swiping down stops at the 75 dp peek instead of hiding the sheet.
      behaviour?.isHideable = false
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    view.findViewById<LinearLayout>(R.id.containerBtnGameOver)?.setVisible(type == "game_over")
    view.findViewById<TextView>(R.id.tvInfo)?.setVisible(type == "game_over")

    // The drag indicator is hidden only for the "detail" type.
    view.findViewById<View>(R.id.sheetIndicator)?.setVisible(type != "detail")

    view.findViewById<TextView>(R.id.tvHeader)?.run {
      textSize = if(type == "detail") 18f else 34f
      text = achievement.title
    }

    view.findViewById<ImageView>(R.id.ivSticker)?.setImageDrawable(
        context?.loadDrawable(achievement.image)
    )

    view.findViewById<TextView>(R.id.tvDesc)?.text = achievement.description

    view.findViewById<Button>(R.id.btnBack)?.setOnClickListener {
      sendActionAndDismiss("back")
    }
    view.findViewById<Button>(R.id.btnRestart)?.setOnClickListener {
      sendActionAndDismiss("restart")
    }

    view.findViewById<Button>(R.id.btnReadHistory)?.run {
      setVisible(type == "detail")
      setOnClickListener {
        // The listener call returns Unit, so the fallback runs only when there is no listener; in
        // that case the sheet is not dismissed here.
        listener?.onReadHistoryRequested() ?: sendActionAndDismiss("read_history")
      }
    }

    view.findViewById<Button>(R.id.btnShare)?.setOnClickListener {
      listener?.onShareRequested() ?: sendActionAndDismiss("share")
    }
    view.findViewById<Button>(R.id.btnCredit)?.run {
      // Only achievements with id 8 or 9 show the credit button.
      val creditAchievers = listOf(8, 9)
      val isCreditButton = creditAchievers.contains(achievement.id)
      setVisible(isCreditButton)
      setOnClickListener {
        activity?.let {
          ProfileDetailActivity.launch(it, ProfilePresenterImpl.CREDITS_ID)
        }
      }
    }
  }
}
