package toast

import app.util.AppUtils

// The app's toast, for the views that import it from here.
fun showToast(id: Int) = AppUtils.showToast(id)
