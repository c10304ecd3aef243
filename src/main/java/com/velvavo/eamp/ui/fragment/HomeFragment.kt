package com.velvavo.eamp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.activity.BaseFragment
import com.velvavo.eamp.bean.HomeCardBean
import com.velvavo.eamp.bean.HomeNewsBannerBean
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.velvavo.eamp.ui.activity.main.MainActivity
import com.velvavo.eamp.ui.activity.main.SearchAllActivity
import com.velvavo.eamp.ui.adapter.HomeCardAdapter
import com.velvavo.eamp.ui.utils.DateUtil
import com.velvavo.eamp.ui.views.RoundImageView
import com.velvavo.eamp.viewmodel.HomeViewModel
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.net.http.ResponseBean

class HomeFragment : BaseFragment<HomeViewModel>() {
    var homeCardAdapter: HomeCardAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fg_home, container, false)
    }

    override fun initView() {
        val loginUser = LoginUserHelper.getLoginUser(DE.getUserId())
        GlideUtil.getInstance().loadCircleImage(
            requireContext(),
            R.drawable.default_contact_man,
            loginUser.headImg,
            requireView().findViewById<RoundImageView>(R.id.avatar)
        )

        val userName = requireView().findViewById<TextView>(R.id.tvUserName)
        // The text is whatever DateUtil.getTime() returns, then a comma, then the user name.
        userName.setText(DateUtil.getTime() + "," + loginUser.userName)

        // The header's scan and search icons (the scan result is handled by MainActivity).
        requireView().findViewById<ImageView>(R.id.ivScan).setOnClickListener {
            requireActivity().startActivityForResult(Intent(requireContext(), CaptureActivity::class.java), MainActivity.SCAN_REQUEST_CODE)
        }
        requireView().findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            startActivity(Intent(requireContext(), SearchAllActivity::class.java))
        }

        // Must come before getData, which observes mViewModel.
        setViewModel(this, HomeViewModel::class.java)

        initCardList()


        // Must run after setViewModel and initCardList, since it reads mViewModel and writes into
        // homeCardAdapter through safe calls; any update made while either is null is silently
        // dropped.
        getData()
    }

    fun getData() {
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is not
        // duplicated when the view is recreated.
        mViewModel?.getAllData()?.observe(viewLifecycleOwner,object : Observer<ResponseBean<HomeNewsBannerBean>>{
            override fun onChanged(hnbBean: ResponseBean<HomeNewsBannerBean>) {

                // A null data or picture list gives an empty list, so the adapter's banner list is
                // replaced with nothing rather than keeping the old entries.
                val bannerDataList = ArrayList<String>()
                for (pictureBean in hnbBean.data?.picture?:ArrayList()){
                    bannerDataList.add(pictureBean.picUrl!!)
                }
                // The whole banner list is swapped and the full adapter is refreshed, not just the
                // banner card.
                homeCardAdapter?.bannerDataList=bannerDataList
                homeCardAdapter?.notifyDataSetChanged()
            }
        })



        val appDataList = PublicAccountHelper.getAllPublicAccount()
        homeCardAdapter?.appDataList = appDataList as ArrayList<PublicAccount>

    }

    fun queryData() {
    }

    /**
     * Each access builds a new card, so the getters share no state between calls.
     */
    val bannerCard:HomeCardBean
        get() {
            val card = HomeCardBean()
            card.type = "banner"
            return card
        }

    val appCard:HomeCardBean
        get() {
            val card = HomeCardBean()
            card.type = "app"
            card.title = "常用应用"
            card.buttonName = "查看全部"
            return card
        }

    val noticeCard:HomeCardBean
        get() {
            val card = HomeCardBean()
            card.type = "notice"
            return card
        }

    val todoCard:HomeCardBean
        get() {
            val card = HomeCardBean()
            card.type = "todo"
            card.title = "待办事项"
            card.buttonName = "查看全部"
            return card
        }

    val editCard: HomeCardBean
        get() {
            val card = HomeCardBean()
            card.type = "edit"
            return card
        }

    fun initCardList() {
        // The insertion order here is the top-to-bottom order of the cards on screen.
        val cardList = ArrayList<HomeCardBean>()
        cardList.add(bannerCard)
        cardList.add(appCard)
        cardList.add(noticeCard)
        cardList.add(todoCard)
        cardList.add(editCard)

        homeCardAdapter = HomeCardAdapter(requireContext(), cardList)
        requireView().findViewById<RecyclerView>(R.id.rv).setLayoutManager(LinearLayoutManager(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rv).setAdapter(homeCardAdapter)
    }

    fun fetchUniformTodoDataOnly() {
    }
}
