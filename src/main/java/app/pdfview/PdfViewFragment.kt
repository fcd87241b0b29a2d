package app.pdfview

import android.graphics.pdf.PdfRenderer
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.PagerSnapHelper
import com.renbevia.hcl.commissioning.menu.MenuEntry
import app.databinding.MenuListBinding
import app.event.ConfigTask
import java.nio.charset.StandardCharsets

/**
 * Fragment with a recycler view to show the pdf file.
 */
class PdfViewFragment : Fragment(), PdfPresenter.PdfView {

    var binding: MenuListBinding? = null
    /**
     * Must be assigned before onCreateView runs, because the binding and the presenter both read
     * it there.
     */
    lateinit var menuEntry: MenuEntry
    lateinit var presenter: PdfPresenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return MenuListBinding.inflate(inflater, container, false).apply {
            entry = menuEntry
            binding = this

            // Attach the helper to the page list.
            PagerSnapHelper().attachToRecyclerView(pdfContainer)

            // The presenter only exists once the view is created, so onViewCreated and
            // onDestroyView depend on this having run first.
            presenter = PdfPresenter(this@PdfViewFragment, menuEntry)
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Loading runs off the UI thread: the page is fetched from the backend, then shown as a PDF
        // or HTML (ConfigTask's page kind). If no activity is attached, nothing is loaded and the
        // progress indicator stays visible.
        presenter.let { presenter ->
            presenter.view.hostActivity()?.also { activity ->
                AsyncTask.execute(ConfigTask(presenter, 29, activity))
            }
        }
    }

    override fun onDestroyView() {

        // The renderer is null if loading failed or has not finished yet. In that case nothing is
        // closed here.
        presenter.renderer?.close()

        super.onDestroyView()
    }

    override fun hostActivity() = activity

    override fun showHtml(html: String) {

        binding?.also { binding ->  // scoping
            val webView = binding.mWebView!!
            webView.visibility = View.VISIBLE
            webView.loadDataWithBaseURL(
                menuEntry.getBaseUrl(webView.context),
                html, "text/html", StandardCharsets.UTF_8.name(), null
            )
            binding.progress.visibility = View.GONE
        }
    }

    override fun showUrl(url: String) {

        binding?.also { binding ->  // scoping
            binding.pdfContainer.visibility = View.GONE
            val webView = binding.mWebView!!
            webView.visibility = View.VISIBLE
            webView.loadUrl(url)
            binding.progress.visibility = View.GONE
        }
    }

    override fun showPdf(renderer: PdfRenderer) {
        binding?.also { binding ->  // scoping

            // Display the pdf.
            binding.pdfContainer.run {

                visibility = View.VISIBLE

                // The adapter is set 200 ms later. It uses the binding captured here, not the
                // fragment's current one.
                postDelayed(
                    {
                        binding.pdfContainer.adapter = PdfPageAdapter(renderer)
                    }, 200
                )
            }

            // Hide the progress bar.
            binding.progress.visibility = View.GONE
        }
    }
}
