package com.solmelio.gansu;

import android.content.Context;

import com.solmelio.gansu.common.network.http.RequestConfig;
import com.solmelio.gansu.dao.api.BoardDao;
import com.solmelio.gansu.dao.api.MainDao;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DaoExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The trailing slash matters: relative paths resolve under it.
        RequestConfig config = new RequestConfig("http://127.0.0.1:8089/");
        MainDao mainDao = new MainDao(context, config);
        BoardDao boardDao = new BoardDao(context, config);

        // true takes the site info from JSON, which DaoTest expects to also set the default site
        // id for later params.
        RequestSiteInfoResult site = mainDao.fetchSiteInfo(true);
        System.out.println("site " + site.getId() + ", _success " + site._success);
        ChannelListResult channels = mainDao.fetchChannelList(new ChannelListParams("channels/home.json"));
        // getList is null when the answer has no list key, and size would then throw.
        System.out.println("channels " + channels.getList().size() + ", _success " + channels._success);
        System.out.println("board list _success " + boardDao.fetchBoardList(new BoradListParams())._success);
        // A fresh temporary folder, so the file doesn't exist yet; DaoTest expects an existing
        // file to skip the request.
        File folder = Files.createTempDirectory("download").toFile();
        // The URL is relative here, unlike the full URLs in DaoTest; the lambda prints each report
        // and marks the finished one.
        boolean downloaded = mainDao.downloadFile(new File(folder, "notice.txt").getPath(), "files/notice.txt",
                (current, total, finished) -> System.out.println("download " + current + " of " + total
                        + (finished ? ", finished" : "")));
        System.out.println("downloaded " + downloaded);
    }
}
