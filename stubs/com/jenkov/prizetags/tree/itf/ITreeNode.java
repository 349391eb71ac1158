/*
 * Stand-in for the Prize Tags tree (com.jenkov.prizetags.tree), which no registry serves. Only
 * the members the project and its folder page call are here.
 */
package com.jenkov.prizetags.tree.itf;

import java.util.List;

/** A node of a tree: id, name, type, an attached object and child nodes. */
public interface ITreeNode {

    String getId();

    String getName();

    Object getObject();

    void setObject(Object object);

    ITreeNode getParent();

    List getChildren();

    void addChild(ITreeNode child);

    void removeAllChildren();

    String getCollapsedImageUrl();
}
