/*
 * Stand-in for the Prize Tags tree (com.jenkov.prizetags.tree), which no registry serves. Only
 * the members the project and its folder page call are here.
 */
package com.jenkov.prizetags.tree.itf;

/** Reads a tree's nodes from where they are kept. */
public interface ITreeDao {

    void readRootAndChildren(ITree tree);

    void readChildrenAndGrandchildren(ITree tree, ITreeNode node);
}
