/*
 * Shows a server-fetched list in a RecyclerView, with pull-to-refresh, paged load-more, optional
 * up-fetch, empty and error placeholders, and optional login gating. Subclasses supply the request
 * through getServiceData and the item binding through initItemLayout and initHolder. Control runs
 * from onViewCreated or onFragmentFirstVisible into init, which builds the adapter and listeners.
 * It then runs swipeRefreshData, which resets the page to 1 and goes through refreshData and
 * startLoad to one of four loaders. When mPageClass is null the loaders parse the payload straight
 * into a list of mClass; otherwise they parse a page model and extract items with getData.
 * mCurrentPage is shared by all loaders: the load-more listener increments it and a failed later
 * page rolls it back.
 */
package com.melmezo.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.BaseUpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melmezo.core.App;
import com.melmezo.core.CustomLoadMoreView;
import com.melmezo.core.R;
import com.melmezo.core.base.adapter.BaseLoadMoreAdapter;
import com.melmezo.core.base.adapter.BaseLoadMoreDelegateMultiAdapter;
import com.melmezo.core.http.ApiException;
import com.melmezo.core.utils.NetworkUtils;
import com.melmezo.core.utils.RxUtils;
import com.melmezo.core.utils.ToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * T is the item type bound to each row and P is the page model type parsed when mPageClass is set.
 */
public abstract class BaseListFragment<T, P> extends BaseLazyFragment {

    /**
     * Assigned in onCreateView; init later gives it its layout manager, decorations and adapter.
     */
    protected RecyclerView mRecyclerView;
    /**
     * Stays null when isEnableOverScroll returns false, and every refresh helper below then
     * returns early.
     */
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Backing list handed to the single-layout adapter; the multi-type adapter is built without
     * it.
     */
    protected List<T> mData;
    /**
     * Created in init, so anything that touches it before init has run must check for null, as
     * startRefresh does.
     */
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /**
     * One-based page index; reset to 1 on every full refresh and raised by the load-more listener.
     */
    protected int mCurrentPage = 1;
    /**
     * Used only by the page-model loader: a later page with fewer items than this ends paging.
     */
    protected int mPageSize = 10;
    /**
     * Passed to the load-more module as the number of remaining items at which the next page is
     * requested.
     */
    protected int mPreLoadNum = 5;
    private ViewStub emptyViewStub;
    private ViewStub errorViewStub;
    /**
     * Inflated from errorViewStub on first use and reused afterwards.
     */
    private View errorView;
    /**
     * Inflated from emptyViewStub on first use and reused afterwards.
     */
    private View emptyView;

    /**
     * Taken from the adapter in init; every load-more state change goes through it.
     */
    private BaseLoadMoreModule loadMoreModule;
    /**
     * Item class used to parse the payload into a list when mPageClass is null.
     */
    protected Class<T> mClass;
    /**
     * When non-null, selects the page-model loaders, which rely on getData to extract items.
     */
    protected Class<P> mPageClass;
    private LoadingDialog loadingDialog;

    private TextView tryAgain;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here and returned in place of the view the superclass returns.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_recycler_layout, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        emptyViewStub = view.findViewById(R.id.emptyViewStub);
        errorViewStub = view.findViewById(R.id.errorViewStub);
        LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
        if (getContext() != null) {
            linearLayout.setBackgroundColor(initBackgroundColor());
        }
        // Load-more belongs to the adapter module, so the refresh layout only handles the pull
        // header and its own load-more is turned off.
        if (isEnableOverScroll()) {
            smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
            smartRefreshLayout.setEnablePureScrollMode(false);
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setHeaderHeight(70);
            smartRefreshLayout.setHeaderMaxDragRate(1.0f);
            smartRefreshLayout.setEnableOverScrollBounce(true);
            smartRefreshLayout.setDragRate(1.0f);
            smartRefreshLayout.setHeaderTriggerRate(0.5f);
            smartRefreshLayout.setRefreshFooter(new ClassicsFooter(Objects.requireNonNull(getContext())));
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // A pull gesture takes the same path as the first load, so it restarts from
                    // page 1.
                    swipeRefreshData();
                }
            });
        }
        return view;
    }

    protected int initBackgroundColor() {
        return ContextCompat.getColor(App.getContext(), R.color.white);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only one of this branch and onFragmentFirstVisible performs init and the first load,
        // because both test isNeedLazyLoad with opposite expectations.
        if (!isNeedLazyLoad()) {
            init();
            swipeRefreshData();
        }
    }


    /**
     * Plays only the header animation and does not call onRefresh, so showing progress during a
     * load does not start a second load.
     */
    private void startRefreshView() {
        if (smartRefreshLayout == null) {
            return;
        }
        smartRefreshLayout.autoRefreshAnimationOnly();
    }


    /**
     * mData is created and getBundle runs before the adapter is built, so argument values are
     * available to the hooks called afterwards.
     */
    private void init() {
        mData = new ArrayList<>();
        getBundle(getArguments());
        if (enableMultiAdapter()) {
            mAdapter = new MultiItemAdapter();
        } else {
            mAdapter = new BaseLoadMoreAdapter<T, BaseViewHolder>(initItemLayout(), mData) {
                @Override
                protected void convert(BaseViewHolder holder, T item) {
                    initHolder(holder, item);
                }
            };
        }


        // The module must exist before the load-more view, preload number and listener are set on
        // it.
        loadMoreModule = mAdapter.getLoadMoreModule();

        loadMoreModule.setLoadMoreView(new CustomLoadMoreView(getNoMoreText()));

        BaseUpFetchModule upFetchModule = mAdapter.getUpFetchModule();
        loadMoreModule.setPreLoadNumber(mPreLoadNum);

        // A non-vertical layout becomes a grid whose span comes from gridLayoutSpan, which is 2 by
        // default.
        if (isVerticalLayout()) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), gridLayoutSpan()));
        }
        // The hook is called twice, once to test and once to iterate. Each header is inserted at
        // index 0, so a returned list [A, B] shows B above A.
        if (addHeaderView(mRecyclerView) != null) {
            for (View header : addHeaderView(mRecyclerView)) {
                mAdapter.addHeaderView(header, 0);
            }
        }


        // Also called twice, so the hook should return an equivalent decoration each time.
        if (addItemDecoration() != null) {
            mRecyclerView.addItemDecoration(addItemDecoration());
        }

        initRecyclerView(mRecyclerView);
        // Turning off change animations keeps rows from crossfading when setDiffNewData or setList
        // updates an item in place.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        addOnItemClickViews(mAdapter);
        // Set after the layout manager, headers and decorations are in place and before the click
        // listeners are attached.
        mRecyclerView.setAdapter(mAdapter);
        initView();
        if (onItemClick() != null) {
            mAdapter.setOnItemClickListener(onItemClick());
        }
        if (onItemChildClick() != null) {
            mAdapter.setOnItemChildClickListener(onItemChildClick());
        }
        if (onLongClick() != null) {
            mAdapter.setOnItemLongClickListener(onLongClick());
        }
        mAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);


        // The page is raised before the request so that getServiceData sees the new value.
        // Offline, the footer fails without changing the page.
        if (isOpenLoadMore()) {
            loadMoreModule.setOnLoadMoreListener(() -> {
                if (NetworkUtils.isConnected()) {
                    mCurrentPage++;
                    if (mPageClass == null) {
                        loadMoreDataPage();
                    } else {
                        loadMoreDataPageModel();
                    }
                } else {
                    loadMoreModule.loadMoreFail();
                    ToastUtils.showShort("无网络连接");
                }
            });
        }


        // Up-fetch reloads the page before the current one through refreshPageData, which replaces
        // the list. For example, on page 3 it loads page 2. It does nothing on page 1.
        if (isUpFetchEnable()) {
            upFetchModule.setOnUpFetchListener(() -> {
                if (NetworkUtils.isConnected()) {
                    if (mCurrentPage == 1) {
                        return;
                    }
                    refreshPageData(mCurrentPage - 1);
                }
            });
        }
        test();
    }

    protected String getNoMoreText() {
        return "更多秘籍每日更新中……";
    }

    private void enableRefresh(boolean enableRefresh) {
    }

    private void enableLoadMore(boolean enableLoadMore) {
        loadMoreModule.setEnableLoadMore(enableLoadMore);
    }

    /**
     * Ends the header animation with no delay, passing the success flag and not marking the list
     * as having no more data.
     */
    private void endRefreshView(boolean sucess, String msg) {
        if (smartRefreshLayout == null) {
            return;
        }
        if (!isOpenRefresh()) {
            smartRefreshLayout.finishRefresh(0, sucess, false);
        } else {
            smartRefreshLayout.finishRefresh(0, sucess, false);
        }
    }

    private void endRefreshView(boolean sucess) {
        if (smartRefreshLayout == null) {
            return;
        }
        if (!isOpenRefresh()) {
            smartRefreshLayout.finishRefresh(0, true, false);
        } else {
            smartRefreshLayout.finishRefresh(0, true, false);
        }
    }


    /**
     * Loads the whole list in one request. The payload is parsed into a list of mClass, moved by
     * the scheduler transformer, and tied to this fragment's lifecycle.
     */
    private void loadData() {
        getServiceData()
                .compose(RxUtils.rxTranslate2List(mClass))
                .compose(RxUtils.rxSchedulerHelper())
                .as(RxUtils.bindLifecycleOwner(this))
                .subscribe(new BaseObserver<List<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The header animates for as long as the request is in flight.
                        startRefreshView();
                    }

                    @Override
                    public void onNext(List<T> data) {
                        super.onNext(data);
                        // An empty or null result shows the empty view, which also clears the
                        // adapter. Any other result replaces the adapter contents.
                        if (data == null || data.size() == 0) {
                            setEmptyView();
                        } else {
                            doSomethingWithData(data);
                            if (isUseDiffUtil()) {
                                mAdapter.setDiffNewData(data);
                            } else {
                                mAdapter.setList(data);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        endRefreshView(true);
                        onLoadComplete();
                        // When pull refresh is switched off by isOpenRefresh, it stays disabled
                        // after the first successful load.
                        if (!isOpenRefresh()) {
                            setRefreshViewEnable(false);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        endRefreshView(false, e.getMessage());
                        setErrorView(e.getMessage());
                    }
                });
    }

    /**
     * Held only by loadDataWithModel, so that a new page-model request can cancel the previous
     * one.
     */
    private Disposable lastDisposable;

    private void loadDataWithModel() {
        // Repeated calls, such as back-to-back up-fetches, would otherwise let an older response
        // overwrite a newer one.
        if (lastDisposable != null && !lastDisposable.isDisposed()) {
            lastDisposable.dispose();
        }
        getServiceData()
                .compose(RxUtils.rxTranslate2Bean(mPageClass))
                .compose(RxUtils.rxSchedulerHelper())
                .as(RxUtils.bindLifecycleOwner(this))
                .subscribe(new BaseObserver<P>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        lastDisposable = d;
                        startRefreshView();
                    }

                    @Override
                    public void onNext(P t) {
                        super.onNext(t);
                        // getData returns null by default, and null is handled here as an empty
                        // page.
                        List<T> data = getData(t);
                        if (data == null || data.size() == 0) {
                            mAdapter.setList(new ArrayList<>());
                            setEmptyView();
                        } else {
                            doSomethingWithData(data);
                            if (isUseDiffUtil()) {
                                mAdapter.setDiffNewData(data);
                            } else {
                                mAdapter.setList(data);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        endRefreshView(true);
                        onLoadComplete();

                    }

                    @Override
                    public void onError(ApiException e) {
                        endRefreshView(false, e.getMessage());
                        setErrorView(e.getMessage());
                    }
                });
    }


    /**
     * Handles both the first page and later pages of a list parsed from mClass. mCurrentPage
     * decides whether the result replaces or extends the adapter.
     */
    private void loadMoreDataPage() {
        getServiceData()
                .compose(RxUtils.rxTranslate2List(mClass))
                .compose(RxUtils.rxSchedulerHelper())
                .as(RxUtils.bindLifecycleOwner(this))
                .subscribe(new BaseObserver<List<T>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // During a refresh the footer cannot fire, and during a load-more the pull
                        // header cannot. onComplete and onError turn both back on.
                        if (mCurrentPage == 1) {
                            setLoadMoreViewEnable(false);
                        } else {
                            setRefreshViewEnable(false);
                        }
                    }

                    @Override
                    public void onNext(List<T> list) {
                        super.onNext(list);

                        // The hook receives the list exactly as parsed, before the empty check.
                        doSomethingWithData(list);
                        if (mCurrentPage == 1) {
                            if (list == null || list.size() == 0) {
                                mAdapter.setList(new ArrayList<>());
                                setEmptyView();
                            } else {
                                if (isUseDiffUtil()) {
                                    mAdapter.setDiffNewData(list);
                                } else {
                                    mAdapter.setList(list);
                                }
                            }
                        } else {
                            // Later pages are appended. An empty page shows the no-more footer
                            // with getNoMoreText; any other page lets load-more fire again.
                            mAdapter.addData(list);
                            if (list.size() == 0) {
                                loadMoreModule.loadMoreEnd();
                            } else {
                                loadMoreModule.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (mCurrentPage == 1) {
                            endRefreshView(true);
                        }
                        setLoadMoreViewEnable(true);
                        setRefreshViewEnable(true);
                        onLoadComplete();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed first page shows the error view. A failed later page rolls the
                        // page back: if page 4 fails, mCurrentPage returns to 3, and the next
                        // load-more asks for 4 again.
                        if (mCurrentPage == 1) {
                            setErrorView(e.getMessage());
                            endRefreshView(false, e.getMessage());
                        } else {
                            ToastUtils.showShort("加载失败");
                            loadMoreModule.loadMoreFail();
                            mCurrentPage--;
                        }
                        setLoadMoreViewEnable(true);
                        setRefreshViewEnable(true);
                        onErrorCode(e.getCode());
                    }
                });
    }

    private void setLoadMoreViewEnable(boolean enable) {
        loadMoreModule.setEnableLoadMore(enable);
    }


    /**
     * Pull refresh can be re-enabled only while isOpenRefresh returns true; otherwise every call
     * disables it.
     */
    private void setRefreshViewEnable(boolean enable) {
        if (smartRefreshLayout == null) {
            return;
        }
        if (isOpenRefresh()) {
            if (enable) {
                smartRefreshLayout.setEnableRefresh(enable);
            } else {
                smartRefreshLayout.setEnableRefresh(false);
            }
        } else {
            smartRefreshLayout.setEnableRefresh(false);
        }
    }




    /**
     * Paged loading for the page-model path. The map step extracts items and runs
     * doSomethingWithData before the scheduler transformer, and it turns null into an empty copy,
     * so onNext never gets null.
     */
    private void loadMoreDataPageModel() {

        getServiceData()
                .compose(RxUtils.rxTranslate2Bean(mPageClass))
                .map(new Function<P, ArrayList<T>>() {
                    @Override
                    public ArrayList<T> apply(P t) throws Exception {
                        List<T> data = getData(t);
                        doSomethingWithData(data);
                        return data == null ? new ArrayList<>() : new ArrayList<>(data);
                    }
                })
                .compose(RxUtils.rxSchedulerHelper())
                .as(RxUtils.bindLifecycleOwner(this))
                .subscribe(new BaseObserver<ArrayList<T>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (mCurrentPage == 1) {
                            setLoadMoreViewEnable(false);
                        } else {
                            setRefreshViewEnable(false);
                        }
                    }

                    @Override
                    public void onNext(ArrayList<T> list) {
                        super.onNext(list);
                        if (mCurrentPage == 1) {
                            if (list == null || list.size() == 0) {
                                mAdapter.setList(new ArrayList<>());
                                setEmptyView();
                            } else {
                                if (isUseDiffUtil()) {
                                    mAdapter.setDiffNewData(list);
                                } else {
                                    mAdapter.setList(list);
                                }
                            }
                        } else {
                            if (list != null) {
                                mAdapter.addData(list);
                                // With mPageSize 10, a later page of 7 items ends paging. A page
                                // of exactly 10 keeps it open, so one more request follows, which
                                // may return nothing.
                                if (list.size() < mPageSize) {
                                    loadMoreModule.loadMoreEnd();
                                } else {
                                    loadMoreModule.loadMoreComplete();
                                }
                            } else {
                                mAdapter.addData(new ArrayList<>());
                                loadMoreModule.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        setLoadMoreViewEnable(true);
                        setRefreshViewEnable(true);
                        if (mCurrentPage == 1) {
                            endRefreshView(true);
                        }
                        onLoadComplete();

                    }

                    @Override
                    public void onError(ApiException e) {
                        if (mCurrentPage == 1) {
                            setErrorView(e.getMessage());
                            endRefreshView(false, e.getMessage());
                        } else {
                            ToastUtils.showShort("Load failed");
                            loadMoreModule.loadMoreFail();
                            mCurrentPage--;
                        }
                        setLoadMoreViewEnable(true);
                        setRefreshViewEnable(true);
                        onErrorCode(e.getCode());
                    }
                });
    }


    /**
     * Each call rewrites the message and rebinds the retry button, whose click runs a full refresh
     * from page 1 through startRefresh.
     */
    private void setErrorView(String msg) {
        if (errorView == null) {
            errorView = errorViewStub.inflate();
        }
        TextView text = errorView.findViewById(R.id.empty_text);
        text.setText(String.format("加载失败:%s", msg));
        tryAgain = errorView.findViewById(R.id.tvTryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        tryAgain.setText("点击重试");
        tryAgain.setVisibility(View.VISIBLE);

        ImageView imageView = errorView.findViewById(R.id.empty_image);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * tryAgain is assigned only in setErrorView, so call this after an error has been shown.
     */
    protected void hideTryBtn() {
        tryAgain.setVisibility(View.GONE);
    }

    /**
     * Both branches turn the button into a login action that calls doNotLogin. It uses a local
     * variable, so the tryAgain field keeps the button that setErrorView last stored.
     */
    private void setNotLoginError() {
        TextView tryAgain;
        if (errorView == null) {
            errorView = errorViewStub.inflate();
            tryAgain = errorView.findViewById(R.id.tvTryAgain);
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doNotLogin();
                }
            });
            ImageView imageView = errorView.findViewById(R.id.empty_image);
            TextView text = errorView.findViewById(R.id.empty_text);
            text.setText("请先登录");
            tryAgain.setText("去登录");
        } else {
            TextView text = errorView.findViewById(R.id.empty_text);
            text.setText(String.format("加载失败:%s", "没有登录"));
            tryAgain = errorView.findViewById(R.id.tvTryAgain);
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doNotLogin();
                }
            });
            ImageView imageView = errorView.findViewById(R.id.empty_image);
            TextView text1 = errorView.findViewById(R.id.empty_text);
            text1.setText("请先登录");
            tryAgain.setText("去登录");
        }
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    protected String initEmptyText() {
        return "暂无内容";
    }

    /**
     * The view is inflated and labelled only once. customEmptyView is called twice, and the view
     * from the second call is the one added. Each call clears the adapter before showing the
     * placeholder.
     */
    protected void setEmptyView() {
        if (emptyView == null) {
            emptyView = emptyViewStub.inflate();
            TextView empty_text = emptyView.findViewById(R.id.empty_text);
            empty_text.setText(initEmptyText());
            FrameLayout frameLayout = emptyView.findViewById(R.id.frameLayout);
            if (customEmptyView(frameLayout) != null) {
                frameLayout.removeAllViews();
                frameLayout.addView(customEmptyView(frameLayout));
            }
        }

        mAdapter.setList(new ArrayList<>());
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Returns early until init has built the adapter, for example while a lazy fragment has not
     * yet been shown.
     */
    protected void startRefresh() {
        if (mAdapter == null) {
            return;
        }
        swipeRefreshData();
    }

    /**
     * The page reset comes before any loader reads mCurrentPage. When isNeedTest returns true, the
     * request is skipped and the header simply finishes.
     */
    protected void swipeRefreshData() {
        onSwipeRefresh();
        startRefreshView();
        mCurrentPage = 1;
        if (isNeedTest()) {
            endRefreshView(true);
        } else {
            refreshData();
        }
    }

    /**
     * Both placeholders are hidden first, so a new result starts from a clean state. When login is
     * required and no one is logged in, the login prompt is shown and the list is cleared.
     */
    public void refreshData() {
        hideEmptyView();
        hideErrorView();
        if (isNeedLogin()) {
            if (App.isLogin()) {
                startLoad();
            } else {
                setNotLoginError();
                mAdapter.setList(new ArrayList<>());
                endRefreshView(true);
            }
        } else {
            startLoad();

        }
    }

    /**
     * Loads a single page with the non-paged loaders, which replace the adapter contents instead
     * of appending.
     */
    public void refreshPageData(int page) {
        mCurrentPage = page;
        hideEmptyView();
        hideErrorView();
        if (NetworkUtils.isConnected()) {
            if (mPageClass == null) {
                loadData();
            } else {
                loadDataWithModel();
            }
        } else {
            endRefreshView(false, "请检查网络再试");
            setErrorView("请检查网络再试");
        }
    }


    /**
     * With load-more on, paging starts again at page 1; otherwise the whole list comes from one
     * request. Offline, the error view appears and onNoInternet runs.
     */
    private void startLoad() {
        if (NetworkUtils.isConnected()) {
            if (isOpenLoadMore()) {
                mCurrentPage = 1;
                if (mPageClass == null) {
                    loadMoreDataPage();
                } else {
                    loadMoreDataPageModel();
                }
            } else {
                if (mPageClass == null) {
                    loadData();
                } else {
                    loadDataWithModel();
                }
            }

        } else {
            endRefreshView(false, "请检查网络再试");
            setErrorView("请检查网络再试");
            onNoInternet();
        }
    }

    protected void onNoInternet() {

    }

    @Override
    public void onFragmentFirstVisible() {
        // Lazy fragments build the adapter and load only when first shown.
        if (isNeedLazyLoad()) {
            init();
            swipeRefreshData();
        }

    }

    protected void doSomethingWithData(List<T> data) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * When openLowMemoryEmpty returns true, returning to a fragment whose list is empty and not
     * refreshing starts a reload.
     */
    @Override
    public void onFragmentResumeNoFirst() {
        super.onFragmentResumeNoFirst();
        if (openLowMemoryEmpty()) {
            if (mAdapter != null && mAdapter.getData().size() == 0 && !isRefreshing()) {
                startRefresh();
            }
        }
    }



    private boolean isRefreshing() {
        return smartRefreshLayout != null && smartRefreshLayout.isRefreshing();
    }


    protected void viewAttachedToWindow(BaseViewHolder holder) {

    }

    protected void viewDetachedFromWindow(BaseViewHolder holder) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a second onStart from registering twice. The subclass must
        // declare a subscriber method when it turns this on.
        if (enableEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown and also dismisses any loading dialog that is
        // still showing.
        if (enableEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        hideLoadingView();
        super.onDestroy();
    }

    protected boolean enableEventBus() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void test() {

    }

    /**
     * Maps an item to a view type for MultiItemAdapter; every item has type 0 unless overridden.
     */
    protected int initItemType(T data) {
        return 0;
    }

    /**
     * True makes swipeRefreshData skip the network entirely.
     */
    protected boolean isNeedTest() {
        return false;
    }

    protected int gridLayoutSpan() {
        return 2;
    }

    /**
     * True makes first-page results go through setDiffNewData rather than setList.
     */
    protected boolean isUseDiffUtil() {
        return false;
    }

    protected void initRecyclerView(RecyclerView mRecyclerView) {

    }

    /**
     * Decides in init whether MultiItemAdapter or the single-layout adapter is built.
     */
    protected boolean enableMultiAdapter() {
        return false;
    }

    protected void onSwipeRefresh() {

    }

    /**
     * A new dialog is created only when none is showing and a context is attached.
     */
    public void showLoadingView() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (getContext() != null) {
                loadingDialog = new LoadingDialog(getContext());
                loadingDialog.show();
            }
        }
    }

    public void hideLoadingView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * When false, startLoad uses the one-shot loaders and no load-more listener is attached.
     */
    protected boolean isOpenLoadMore() {
        return true;
    }

    /**
     * Enables the reload-on-resume check in onFragmentResumeNoFirst.
     */
    protected boolean openLowMemoryEmpty() {
        return false;
    }

    /**
     * When true, refreshData loads only if App reports a logged-in user.
     */
    protected boolean isNeedLogin() {
        return false;
    }

    /**
     * The error view's login button calls this when isNeedLogin is true and no one is logged in.
     */
    protected void doNotLogin() {
    }


    /**
     * When false, smartRefreshLayout stays null and no pull-to-refresh is available.
     */
    protected boolean isEnableOverScroll() {
        return true;
    }

    /**
     * Receives getArguments, which may be null, before the adapter is created.
     */
    protected abstract void getBundle(Bundle bundle);


    /**
     * Called again for every load, with mCurrentPage already set for that request.
     */
    protected abstract Observable<String> getServiceData();

    /**
     * The page-model loaders treat a null return as an empty page.
     */
    protected List<T> getData(P t) {
        return null;
    }



    /**
     * When true, init attaches the up-fetch listener.
     */
    protected boolean isUpFetchEnable() {
        return false;
    }

    protected abstract void initHolder(BaseViewHolder baseViewHolder, T t);

    protected abstract int initItemLayout();

    protected void initEmptyView(TextView emptyText, ImageView emptyImage) {

    }

    private void initView() {

    }

    protected boolean isVerticalLayout() {
        return true;
    }

    protected List<View> addHeaderView(RecyclerView recyclerView) {
        return null;
    }

    protected RecyclerView.ItemDecoration addItemDecoration() {
        return null;
    }

    protected OnItemClickListener onItemClick() {
        return null;
    }

    protected OnItemChildClickListener onItemChildClick() {
        return null;
    }

    protected OnItemLongClickListener onLongClick() {
        return null;
    }

    protected View customEmptyView(ViewGroup parent) {
        return null;
    }

    /**
     * When false, pull refresh is turned off after loads.
     */
    protected boolean isOpenRefresh() {
        return true;
    }

    /**
     * Runs after a load completes successfully on every loader path.
     */
    protected void onLoadComplete() {
    }

    /**
     * Receives the error code from the paged loaders only.
     */
    protected void onErrorCode(int code) {
    }

    protected void onRequestLoadMoreComplete(List<T> data) {

    }

    protected void onLoadDataComplete(List data) {

    }


    /**
     * Called once from the MultiItemAdapter constructor, after the delegate is attached.
     */
    protected void registerItemType(BaseMultiTypeDelegate<T> delegate) {

    }

    /**
     * Runs in init before the adapter is attached to the RecyclerView.
     */
    protected void addOnItemClickViews(BaseQuickAdapter<T, BaseViewHolder> adapter) {

    }


    /**
     * Starts with no list and resolves each row's type through initItemType. Binding goes to
     * initHolder, just as in the single-layout adapter.
     */
    class MultiItemAdapter extends BaseLoadMoreDelegateMultiAdapter<T, BaseViewHolder> {

        MultiItemAdapter() {
            super(null);
            BaseMultiTypeDelegate<T> delegate = new BaseMultiTypeDelegate<T>() {
                @Override
                public int getItemType(List<? extends T> data, int position) {
                    return initItemType(data.get(position));
                }
            };
            setMultiTypeDelegate(delegate);
            // Runs after setMultiTypeDelegate, so the subclass registers layouts on the delegate
            // the adapter already uses.
            registerItemType(delegate);
        }

        @Override
        protected void convert(BaseViewHolder holder, T t) {
            initHolder(holder, t);
        }
    }


}
