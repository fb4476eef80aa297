/*
 * Stand-in of the host program's site browser: a tree of the site's pages (nfx.site.pages), the
 * first page at the root and the others below it; each tree node holds its page's DNode.
 */
package com.almenix.nfx.sitebrowser;

import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DSite;
import com.almenix.nfx.util.ComponentExceptionHandler;
import com.almenix.nfx.util.InternalError;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class SiteBrowser {
    private final JTree tree;

    public SiteBrowser(String rootPath, String homeUrl, ComponentExceptionHandler handler) {
        String[] pages = DSite.getPages();
        if (pages.length == 0)
            throw new InternalError("the site has no pages");
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new DNode(pages[0]));
        for (int i = 1; i < pages.length; i++)
            root.add(new DefaultMutableTreeNode(new DNode(pages[i])));
        tree = new JTree(root);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    public JTree getTree() { return tree; }

    public DNode getSelectedNode() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        return node == null ? null : (DNode) node.getUserObject();
    }
}
