/*
 * Base binding for a list row that shows a node's image and name. It holds the node and an item
 * callback for the subclass to bind.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.backup.ImportBackupAdapter;
import com.renbevia.hcl.commissioning.data.models.Node;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class NodeItemBinding extends ViewDataBinding
{

    public final AppCompatImageView image;
    public final BioluxTextView name;

    public ImportBackupAdapter.ItemCallback callback;

    public Node node;

    public NodeItemBinding(View root2, AppCompatImageView image, BioluxTextView name, Object bindingComponent2)
    {
        // Root comes first and the component last in this constructor, but ViewDataBinding gets
        // component, root and a local field count of 0.
        super(bindingComponent2, root2, 0);
        this.image = image;
        this.name = name;
    }
}
