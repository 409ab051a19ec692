/*
 * Fetches ads from Solr by id or by filter query, always against one host looked up once when the
 * class loads. The static initializer combines that host with the configured protocol, port and
 * path into a URL and builds one shared HttpSolrClient, so class initialization fails if the host
 * lookup returns null. queryById sends its own query through that client, while get and
 * fetchWithFq pass the same host to AdFetcher.
 */
package no.ralrizo.search.solr;

import java.io.IOException;

import no.ralrizo.greenpages.client.SolrConfigUtil;
import no.ralrizo.greenpages.client.TopologyUtil;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrClient;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.util.ClientUtils;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.apache.solr.common.params.ModifiableSolrParams;

public class AdFetcherWithConsistentHost {

    /**
     * Looked up once and reused by getSolrUrl and every method that delegates to AdFetcher.
     */
    private static String LB_SOLR_HOST  = TopologyUtil.lookupHost("solralert");
    private static final String APP = AdFetcher.getApplicationNameForPrometheus();
    private static final HttpSolrClient CLIENT;
	static {
		String odinSolrUrl = getOdinSolrUrl();
		System.out.println("using url: "+odinSolrUrl);
		CLIENT = new HttpSolrClient.Builder(odinSolrUrl).build();
	}
	public static String getOdinSolrUrl() {
		return getSolrUrl("SEARCH_ID_ODIN");
	}
	public static String getSolrUrl(String searchId) {
		String protocol = SolrConfigUtil.lookupProtocol();
		String solrUrl = SolrConfigUtil.lookupPath(searchId);
		int solrPort = SolrConfigUtil.lookupPort(searchId);
		String solrHost = LB_SOLR_HOST;
		if (protocol==null) {
			protocol = "http";
		}
		if (solrUrl == null) {
			solrUrl = "/solr";
		}
		if (solrHost == null) {
			throw new NullPointerException("solr host cannot be null");
		}
		return protocol + "://" + solrHost + ":" + solrPort + solrUrl;
	}
    public static SolrDocument queryById(String docid) throws SolrServerException, IOException {
        return queryById(docid, APP);
    }

    /**
     * Return a filled solr doc if docid was found in solr, else return null
     */
    public static SolrDocument queryById(String docid, String client_id) throws SolrServerException, IOException {
        // An empty id is rejected with the same exception as a null one.
        if (docid == null || docid.length() == 0) {
            throw new NullPointerException("Adid should not be null");
        }

        ModifiableSolrParams params = new ModifiableSolrParams();
        // escape the id so it cannot alter the filter query
        params.set("fq", new String[]{"id:" + ClientUtils.escapeQueryChars(docid)});
        params.set("defType", new String[]{"dismax"});
        params.set("qt", new String[]{"alert_polling"});
        params.set("fl", new String[]{"*"});
        params.set("start", new String[]{"0"});
        // Only the first match is read, so a single row is enough.
        params.set("rows", new String[]{String.valueOf(1)});
        // The one-argument overload fills this with the application name used for Prometheus.
        params.set("finn_client_id", new String[]{client_id});
        QueryResponse qr = CLIENT.query(params); 
        SolrDocumentList resultlist = qr.getResults();
		// If nothing matches, the method returns null instead of throwing.
		if (resultlist.size() > 0) {
            return resultlist.get(0);
        }

        return null;
    }
    /**
     * Uses AdFetcher with the shared host rather than the CLIENT built above.
     */
    public static SolrDocument get(String docid) throws IOException, SolrServerException {
        return AdFetcher.get(LB_SOLR_HOST, docid);
    }


    public static SolrDocumentList fetchWithFq(String query) throws SolrServerException, IOException {
        return AdFetcher.fetchWithFq(LB_SOLR_HOST, query);
    }

    public static SolrDocumentList fetchWithFq(String query, int rows) throws SolrServerException, IOException {
        return AdFetcher.fetchWithFq(LB_SOLR_HOST, query, rows);
    }
}
