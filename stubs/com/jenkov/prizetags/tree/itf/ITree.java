/*
 * Stand-in for the Prize Tags tree (com.jenkov.prizetags.tree), which no registry serves. Only
 * the members the project and its folder page call are here.
 */
package com.jenkov.prizetags.tree.itf;

/** A tree of nodes; a node is shown with its children when it is expanded. */
public interface ITree {

    ITreeNode getRoot();

    void setRoot(ITreeNode root);

    /** The node with this id, or null. */
    ITreeNode findNode(String id);

    /** Expands the node with this id and every node above it. */
    void expandParentAndSelf(String id);

    boolean isExpanded(String id);
}
