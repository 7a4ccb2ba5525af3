/*
 * Fetches a project summary or publishes one by passing the request's parameters to Util.GetJson
 * and wrapping the returned text in a response bean. get and publish block the caller. The async
 * variants run the same call on the given executor and call the listener's onStart, then
 * onComplete with the bean.
 */
package com.ixronix.projectsummary;

import com.meltavex.android.RequestListener;
import com.ixronix.util.Util;

import java.util.concurrent.Executor;

public class ProjectSummaryHelper {
	public void asyncGet(final Executor executor,
			final ProjectSummaryRequestParam param,
			final RequestListener<ProjectSummaryResponseBean> listener){
		// Both listener calls run inside this task, on whatever thread the executor uses, not on
		// the caller's thread.
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				listener.onStart();
				final ProjectSummaryResponseBean bean = get(param);
				listener.onComplete(bean);
			}
		});
	}
	
	public ProjectSummaryResponseBean get(ProjectSummaryRequestParam param){
		final String response = Util.GetJson(param.getParams());
		return new ProjectSummaryResponseBean(response);
	}
	
	
	public void asyncPublish(final Executor executor,
			final ProjectSummaryPublishRequestParam param,
			final RequestListener<ProjectSummaryPublishResponseBean> listener){
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				listener.onStart();
				final ProjectSummaryPublishResponseBean bean = publish(param);
				listener.onComplete(bean);
			}
		});
	}
	
	public ProjectSummaryPublishResponseBean publish(ProjectSummaryPublishRequestParam param){
		final String response = Util.GetJson(param.getParams());
		return new ProjectSummaryPublishResponseBean(response);
	}

}
