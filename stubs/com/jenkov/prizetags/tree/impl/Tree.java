/*
 * Stand-in for the Prize Tags tree (com.jenkov.prizetags.tree), which no registry serves. Only
 * the members the project and its folder page call are here.
 */
package com.jenkov.prizetags.tree.impl;

import com.jenkov.prizetags.tree.itf.ITree;
import com.jenkov.prizetags.tree.itf.ITreeNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Tree implements ITree {

    private ITreeNode root;
    private final Set expanded = new HashSet();

    public ITreeNode getRoot() {
        return root;
    }

    public void setRoot(ITreeNode root) {
        this.root = root;
    }

    public ITreeNode findNode(String id) {
        return root == null ? null : find(root, id);
    }

    private static ITreeNode find(ITreeNode node, String id) {
        if (node.getId().equals(id)) {
            return node;
        }
        Iterator it = node.getChildren().iterator();
        while (it.hasNext()) {
            ITreeNode found = find((ITreeNode) it.next(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void expandParentAndSelf(String id) {
        for (ITreeNode node = findNode(id); node != null; node = node.getParent()) {
            expanded.add(node.getId());
        }
    }

    public boolean isExpanded(String id) {
        return expanded.contains(id);
    }
}
