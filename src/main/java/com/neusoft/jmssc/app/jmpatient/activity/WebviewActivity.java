/*
 * Shows a web page in a JMWebview, taking its address from a serialized hospital-news item in the
 * "detail" extra or from a plain "url" string extra. onInflateFinished sets a default heading and
 * stores the Title, which onCreate then renames with the news title, the "title" extra or a fixed
 * fallback text. The request callbacks inherited from the network base activity are left empty.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.os.Bundle;
import android.view.View;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseHospitalNewsBean;
import com.neusoft.jmssc.app.jmpatient.webview.JMWebview;

public class WebviewActivity extends NetWorkBaseActivity{	
	private JMWebview mWebview = null;
	
	private Title title;

	/**
	 * 创建
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.run_widget_layout);
		mWebview = (JMWebview) findViewById(R.id.widget_view);
		Object detail = getIntent().getSerializableExtra(
				"detail");
		// A news item takes precedence; the "url" extra is read only when "detail" is not a news
		// item.
		if (detail instanceof ResponseHospitalNewsBean.ResponseHospitalNewsItem) {
			ResponseHospitalNewsBean.ResponseHospitalNewsItem result = (ResponseHospitalNewsBean.ResponseHospitalNewsItem) detail;
			if (result != null) {
				String url = result.getNewsUrl();
				if (url != null) {
					mWebview.setUrl(url);
				}
				title.setTitleName(result.getNewsTitle());
			}
		} else {
			if(getIntent().getStringExtra("url")!=null)
			{
				String url = getIntent().getStringExtra("url");
				if (url != null) {
					mWebview.setUrl(url);
				}
				// Because of these null checks, the "title" extra or the fallback heading is
				// applied only once onInflateFinished has stored the Title.
				if(title!=null&&getIntent().getStringExtra("title")!=null)
				{
				title.setTitleName(getIntent().getStringExtra("title"));
				}
				else if (title != null)
				{
				title.setTitleName("手机绑定指引");	
				}
			}
		}
	}
	
	/**
	 * 销毁
	 */
	public void onDestroy() {
		super.onDestroy();
		// clearView is called only when the view was found in onCreate.
		if (mWebview != null) {
			mWebview.clearView();
		}
	}
	
	/**
	 * 资源加载
	 */
	@Override
	public void onInflateFinished(Title title) {
		
		// Kept so onCreate can replace the default heading with the page's own title.
		this.title=title;
		title.setTitleName("医院新闻");
		title.setLButtonOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		}
		
	
	/**
	 * 网络请求成功处理方法
	 */
	@Override
	void onResponseSuccess(BaseBean requestBean,
			ResponseBaseBean responseBean) {
		
	}

	/**
	 * 网络请求无服务处理方法
	 */
	@Override
	void onResponseNoService(BaseBean requestBean) {
		
	}

	/**
	 * 网络请求出错处理方法
	 */
	@Override
	void onResponseError(BaseBean requestBean) {
		
	}

	/**
	 * 网络请求出错处理方法
	 */
	@Override
	void onResponseError(BaseBean requestBean,
			ResponseBaseBean responseBean) {
		
	}
	
}
