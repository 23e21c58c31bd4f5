/*
 * Mutable holder that carries a reader status, the list of scroll-mode models and the DiffUtil
 * result computed for that list, so all three travel together in one object. The constructor and
 * setters store the given references as they are, with no copying or checks.
 */
package com.ixmefen.browser.view.read;

import androidx.recyclerview.widget.DiffUtil;

import com.android.read.reader.ReaderStatus;
import com.android.read.reader.model.ScrollReadModel;

import java.util.ArrayList;

public class LoadReadContent {
    private ReaderStatus status;
    private ArrayList<ScrollReadModel> data;
    private DiffUtil.DiffResult diffResult;

    public LoadReadContent(ReaderStatus status, ArrayList<ScrollReadModel> data, DiffUtil.DiffResult diffResult) {
        this.status = status;
        this.data = data;
        this.diffResult = diffResult;
    }

    public ReaderStatus getStatus() {
        return status;
    }

    public void setStatus(ReaderStatus status) {
        this.status = status;
    }

    public ArrayList<ScrollReadModel> getData() {
        return data;
    }

    public void setData(ArrayList<ScrollReadModel> data) {
        this.data = data;
    }

    public DiffUtil.DiffResult getDiffResult() {
        return diffResult;
    }

    public void setDiffResult(DiffUtil.DiffResult diffResult) {
        this.diffResult = diffResult;
    }

}
