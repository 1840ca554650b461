package app.base

import android.content.Context
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import app.util.handleMenuItem as handleToolbarItem
import app.util.setupToolbar as setupHostToolbar

/**
 * Combines the PopupMenu.OnMenuItemClickListener callback with a context and a boolean result
 * keyed by dialog tag.
 */
interface DialogResultListener : PopupMenu.OnMenuItemClickListener {
    fun getContext(): Context?

    /** By default fills the toolbar: tag is its title and result whether Back shows. */
    fun onDialogResult(activity: AppCompatActivity, tag: String, result: Boolean) {
        setupToolbar(activity, tag, result)
    }

    /** By default the toolbar menu: "My account" opens the account screen. */
    override fun onMenuItemClick(item: MenuItem): Boolean = handleToolbarItem(getContext(), item)

    fun setupToolbar(activity: AppCompatActivity, title: String, showBack: Boolean = true) =
        setupHostToolbar(this, activity, title, showBack)
}
