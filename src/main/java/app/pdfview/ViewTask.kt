/*
 * Runnable that shows a payload on the presenter's view. Ops 0 and 1 load the payload as a URL
 * ending in ".html", and any other op shows it as raw HTML.
 */
package app.pdfview

class ViewTask(val presenter: PdfPresenter,
               val payload: String,
               val op: Int) : Runnable {

    override fun run() {
        when (op) {
            // For example, "terms" becomes "terms.html", while "a.html" stays unchanged.
            0 -> presenter.view.showUrl(payload.let { if (it.endsWith(".html")) it else "$it.html" })
            1 -> presenter.view.showUrl(payload.let { if (it.endsWith(".html")) it else "$it.html" })
            else -> presenter.view.showHtml(payload)
        }
    }
}
