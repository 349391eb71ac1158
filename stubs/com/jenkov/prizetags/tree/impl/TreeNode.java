/*
 * Stand-in for the Prize Tags tree (com.jenkov.prizetags.tree), which no registry serves. Only
 * the members the project and its folder page call are here.
 */
package com.jenkov.prizetags.tree.impl;

import com.jenkov.prizetags.tree.itf.ITreeNode;

import java.util.ArrayList;
import java.util.List;

public class TreeNode implements ITreeNode {

    private final String id;
    private final String name;
    private final String type;
    private Object object;
    private ITreeNode parent;
    private final List children = new ArrayList();

    public TreeNode(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public ITreeNode getParent() {
        return parent;
    }

    public List getChildren() {
        return children;
    }

    public void addChild(ITreeNode child) {
        if (child instanceof TreeNode) {
            ((TreeNode) child).parent = this;
        }
        children.add(child);
    }

    public void removeAllChildren() {
        children.clear();
    }

    /** The image shown for a collapsed node: this stand-in draws no images, so none. */
    public String getCollapsedImageUrl() {
        return null;
    }
}
