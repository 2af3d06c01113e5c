/*
 * Acts as a pass-through screen: it reads routing extras from its intent, opens one target screen
 * and finishes at once without showing a layout of its own. It checks App.foreActivities to tell
 * whether other screens of the app are alive. If none are, it uses the Navigate routes that take
 * this activity as an argument. Otherwise it calls the routes that open the target screen
 * directly.
 */
package com.cynovan.student

import android.app.Activity
import android.os.Bundle

import net.sytavex.aroutenavigate.Navigate

class PushActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //精确推送需要使用的参数
        val htid = intent.getStringExtra("htid") ?: ""
        val clsid = intent.getStringExtra("clsid") ?: ""//暂时用不到
        val schid = intent.getStringExtra("schid") ?: ""//暂时用不到

        val type = intent.getStringExtra("type") ?: ""
        val msgType = intent.getStringExtra("msgType") ?: ""
        val smid = intent.getStringExtra("smid") ?: ""
        val title = intent.getStringExtra("title") ?: ""
        val body = intent.getStringExtra("body") ?: ""

        // The set already holds PushActivity itself, so a size of 1 means no other screen is
        // alive. Example: msgType "0", type "2" and size 1 lead to gotoMainWorkDetailActivity with
        // smid and title.
        if (App.Companion.foreActivities.size <= 1) {
            //没有打开过App界面,先打开首页再去其他界面
            if ("1" == msgType) {
                //系统消息首页
                Navigate.gotoMainMessageSysListActivity(this)
            } else {
                // In this branch, a type of empty string or any value other than "1" to "4" falls
                // through to the home page.
                if ("1" == type) {
                    //1作业提交首页
                    Navigate.gotoMainSubmitHomeWorkActivity(this, htid, smid, title)
                } else if ("2" == type) {
                    //2作业答案详情
                    Navigate.gotoMainWorkDetailActivity(this, smid, title)
                } else if ("3" == type) {
                    //3作业订正首页
                    Navigate.gotoMainRedoDetailActivity(this, htid, smid, title)
                } else if ("4" == type){
                    //4作业 消息
                    Navigate.gotoMainMessageSysListActivity(this)
                }else {
                    //其他，打开首页
                    Navigate.gotoHomePageActivity()
                }
            }
        } else {
            //打开过App界面，直接打开对应界面
            if ("1" == msgType) {
                //系统消息首页
                Navigate.gotoMainMessageSysListActivity(this)
            } else {
                // Unlike the branch above, an unmatched type here opens nothing. In both branches,
                // msgType "1" is checked before type.
                if ("1" == type) {
                    //作业提交首页
                    Navigate.gotoSubmitHomeWorkActivity(htid, smid, title)
                } else if ("2" == type) {
                    //2作业答案详情
                    Navigate.gotoWorkDetailActivity(smid, title)
                } else if ("3" == type) {
                    //3作业订正首页
                    Navigate.gotoRedoDetailActivity(htid, smid, title)
                } else if ("4" == type){
                    //4作业 消息
                    Navigate.gotoMessageSysListActivity()
                }
            }
        }
        // Runs on every path, so this activity does not stay open after routing.
        finish()
    }

}
