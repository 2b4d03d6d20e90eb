package vrts.remote.advfs;

class NewDomain extends Action {
    NewDomain() {
	name = "New Domain";
    }

    int solve(Solution solution) {
        String domain = (String) solution.getAttr("domain", "name");
        solution.addCmd("/sbin/mkfdmn " + 
            (String) solution.getAttr("volume", "name") + " " + domain); 
        
        return 0;
    }
}
